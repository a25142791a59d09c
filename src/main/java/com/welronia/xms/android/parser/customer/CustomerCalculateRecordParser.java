package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.CalculateBean2;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class CustomerCalculateRecordParser extends AbstractParser<CalculateBean2> {

	@Override
	public CalculateBean2 parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), CalculateBean2.class);
	}

}
