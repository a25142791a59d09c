package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.GetIdentifyDetailInfoBean2;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetIdentifyDetailInfoParser extends AbstractParser<GetIdentifyDetailInfoBean2> {

	@Override
	public GetIdentifyDetailInfoBean2 parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), GetIdentifyDetailInfoBean2.class);
	}

}
