package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.CustomerDataBean5;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class CustomerInfoSecialParser extends AbstractParser<CustomerDataBean5> {

	@Override
	public CustomerDataBean5 parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), CustomerDataBean5.class);
	}

}
