package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.CustomerDataBean3;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetCustomerDataParser extends AbstractParser<CustomerDataBean3> {

	@Override
	public CustomerDataBean3 parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), CustomerDataBean3.class);
	}

}
