package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.ClientNewRegisterBean3;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class CustomerNewRegisterSearchParser extends AbstractParser<ClientNewRegisterBean3> {

	@Override
	public ClientNewRegisterBean3 parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), ClientNewRegisterBean3.class);
	}

}
