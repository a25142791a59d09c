package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.BuyHouseBean9;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class CustomerInfoBuyHouseParser extends AbstractParser<BuyHouseBean9> {

	@Override
	public BuyHouseBean9 parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), BuyHouseBean9.class);
	}

}
