/*
 * Produces a LiveConfigResultBean from a response JSONObject by serializing it again for fastjson.
 * Binding errors are unchecked, so they are not reported as JSONParserException.
 */
package com.welronia.xms.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.LiveConfigResultBean;
import com.welronia.xms.android.error.JSONParserException;

import org.json.JSONObject;

public class GetLiveConfigParser extends AbstractParser<LiveConfigResultBean> {

	@Override
	public LiveConfigResultBean parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(),
				LiveConfigResultBean.class);
	}

}
