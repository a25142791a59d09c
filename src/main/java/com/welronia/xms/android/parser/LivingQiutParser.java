/*
 * Converts a response JSONObject to LiveQiutBean by passing its JSON text to fastjson, which fills
 * the properties whose names match the keys.
 */
package com.welronia.xms.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.LiveQiutBean;
import com.welronia.xms.android.error.JSONParserException;

import org.json.JSONObject;

public class LivingQiutParser extends AbstractParser<LiveQiutBean> {

	@Override
	public LiveQiutBean parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(),
				LiveQiutBean.class);
	}

}
