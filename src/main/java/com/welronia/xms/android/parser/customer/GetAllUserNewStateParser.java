/*
 * Produces a CustomerRecordResultBean by passing the response's string form to fastjson; the top
 * level is bound as is, and keys with no matching property are dropped.
 */
package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.CustomerRecordResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetAllUserNewStateParser extends AbstractParser<CustomerRecordResultBean> {

	@Override
	public CustomerRecordResultBean parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), CustomerRecordResultBean.class);
	}

}
