package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.GetUseableHouseMoneyBean2;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetCanUseHouseMoneyParser extends AbstractParser<GetUseableHouseMoneyBean2> {

	@Override
	public GetUseableHouseMoneyBean2 parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), GetUseableHouseMoneyBean2.class);
	}

}
