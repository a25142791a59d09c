/*
 * Maps the response onto CustomerDataTagsResultBean by serializing the org.json input and binding
 * it with fastjson; properties with no matching key keep their default values.
 */
package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.CustomerDataTagsResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class CustomerInfoSecialParser extends AbstractParser<CustomerDataTagsResultBean> {

	@Override
	public CustomerDataTagsResultBean parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), CustomerDataTagsResultBean.class);
	}

}
