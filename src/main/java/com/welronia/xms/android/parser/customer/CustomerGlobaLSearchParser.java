/*
 * Binds the whole response to CustomerSearchResultBean; the org.json object is turned into text
 * first because fastjson's parseObject is called with a string.
 */
package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.CustomerSearchResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class CustomerGlobaLSearchParser extends AbstractParser<CustomerSearchResultBean> {

	@Override
	public CustomerSearchResultBean parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), CustomerSearchResultBean.class);
	}

}
