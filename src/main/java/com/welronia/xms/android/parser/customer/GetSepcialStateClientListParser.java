package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.SubscriptionStateBean3;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetSepcialStateClientListParser extends AbstractParser<SubscriptionStateBean3> {

	@Override
	public SubscriptionStateBean3 parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), SubscriptionStateBean3.class);
	}

}
