package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.CoinRecordBean2;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class CustomerCoinRecordParser extends AbstractParser<CoinRecordBean2> {

	@Override
	public CoinRecordBean2 parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), CoinRecordBean2.class);
	}

}
