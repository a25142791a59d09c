package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.GetBuyHouseIntentionBean2;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetBuyHouseIntentionParser extends AbstractParser<GetBuyHouseIntentionBean2> {

	@Override
	public GetBuyHouseIntentionBean2 parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), GetBuyHouseIntentionBean2.class);
	}

}
