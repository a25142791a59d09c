/*
 * Converts a response object into a GetWechatRecordResultBean by handing its JSON text to
 * fastjson.
 */
package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.GetWechatRecordResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetWechatRecordParser extends AbstractParser<GetWechatRecordResultBean>{

	@Override
	public GetWechatRecordResultBean parse(JSONObject response)
			throws JSONParserException {
		// A null response throws NullPointerException at toString, before any mapping happens.
		return JSON.parseObject(response.toString(), GetWechatRecordResultBean.class);
	}

}
