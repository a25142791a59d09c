package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.CustomerRecordBean9;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetAllUserNewStateParser extends AbstractParser<CustomerRecordBean9> {

	@Override
	public CustomerRecordBean9 parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), CustomerRecordBean9.class);
	}

}
