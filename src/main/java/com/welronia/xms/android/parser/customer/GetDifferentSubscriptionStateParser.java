package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.DifferentSupscriptionBean3;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetDifferentSubscriptionStateParser extends AbstractParser<DifferentSupscriptionBean3> {

	@Override
	public DifferentSupscriptionBean3 parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), DifferentSupscriptionBean3.class);
	}

}
