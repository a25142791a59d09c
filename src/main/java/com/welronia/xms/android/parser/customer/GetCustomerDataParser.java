/*
 * Turns the response into a CustomerDataResultBean by writing the org.json object as text and
 * parsing it with fastjson; missing keys leave defaults, and unknown keys are dropped.
 */
package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.CustomerDataResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetCustomerDataParser extends AbstractParser<CustomerDataResultBean> {

	@Override
	public CustomerDataResultBean parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), CustomerDataResultBean.class);
	}

}
