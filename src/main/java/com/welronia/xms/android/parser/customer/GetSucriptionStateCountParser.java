package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.SubcriptionStateCountBean2;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetSucriptionStateCountParser extends AbstractParser<SubcriptionStateCountBean2> {

	@Override
	public SubcriptionStateCountBean2 parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), SubcriptionStateCountBean2.class);
	}

}
