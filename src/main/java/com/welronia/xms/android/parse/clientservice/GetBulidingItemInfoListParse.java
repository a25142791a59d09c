package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.BulidingItemInfoResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetBulidingItemInfoListParse extends
		AbstractParser<BulidingItemInfoResultBean> {

	@Override
	public BulidingItemInfoResultBean parse(JSONObject json)
			throws JSONParserException {

		// This is the same round-trip as the other parsers: org.json text is handed to fastjson
		// and bound to BulidingItemInfoResultBean.
		return JSON.parseObject(json.toString(),
				BulidingItemInfoResultBean.class);
	}

}
