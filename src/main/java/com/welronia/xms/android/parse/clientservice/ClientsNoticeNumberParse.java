package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.ClientsNoticeResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class ClientsNoticeNumberParse extends AbstractParser<ClientsNoticeResultBean> {
	
	@Override
	public ClientsNoticeResultBean parse(JSONObject json) throws JSONParserException {
		
		// The JSONObject is turned back into text so fastjson can bind it to ClientsNoticeResultBean. A
		// null json throws NullPointerException.
		return JSON.parseObject(json.toString(),
				ClientsNoticeResultBean.class);
	}

}
