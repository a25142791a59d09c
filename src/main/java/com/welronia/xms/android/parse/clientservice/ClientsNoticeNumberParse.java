package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.ClientsNoticeBean2;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class ClientsNoticeNumberParse extends AbstractParser<ClientsNoticeBean2> {
	
	@Override
	public ClientsNoticeBean2 parse(JSONObject json) throws JSONParserException {
		
		// The JSONObject is turned back into text so fastjson can bind it to ClientsNoticeBean2. A
		// null json throws NullPointerException.
		ClientsNoticeBean2 mGRdto = JSON.parseObject(json.toString(),
				ClientsNoticeBean2.class);
		return mGRdto;
	}

}
