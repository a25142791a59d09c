package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.BuyHouseMoneyWechatRecordBean3;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetHouseMoneyWechatRecordParser extends AbstractParser<BuyHouseMoneyWechatRecordBean3> {

	@Override
	public BuyHouseMoneyWechatRecordBean3 parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), BuyHouseMoneyWechatRecordBean3.class);
	}

}
