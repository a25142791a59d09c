package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.CustomerSearchBean3;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class CustomerGlobaLSearchParser extends AbstractParser<CustomerSearchBean3> {

	@Override
	public CustomerSearchBean3 parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), CustomerSearchBean3.class);
	}

}
