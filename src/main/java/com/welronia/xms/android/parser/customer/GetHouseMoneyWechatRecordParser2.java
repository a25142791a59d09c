package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.BuyHouseMoneyWechatRecordBean6;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetHouseMoneyWechatRecordParser2 extends AbstractParser<BuyHouseMoneyWechatRecordBean6> {

	@Override
	public BuyHouseMoneyWechatRecordBean6 parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), BuyHouseMoneyWechatRecordBean6.class);
	}

}
