package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.GetallConfigBasicInfoBean2;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetAllConfigBasicInfoParser extends AbstractParser<GetallConfigBasicInfoBean2> {

	@Override
	public GetallConfigBasicInfoBean2 parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), GetallConfigBasicInfoBean2.class);
	}

}
