package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.GetMaintianUserBasicInfoBean2;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetMaintainUserBasicParser extends AbstractParser<GetMaintianUserBasicInfoBean2> {

	@Override
	public GetMaintianUserBasicInfoBean2 parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), GetMaintianUserBasicInfoBean2.class);
	}

}
