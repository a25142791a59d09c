package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.BulidingItemInfoBean2;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetBulidingItemInfoListParse extends
		AbstractParser<BulidingItemInfoBean2> {

	@Override
	public BulidingItemInfoBean2 parse(JSONObject json)
			throws JSONParserException {

		// This is the same round-trip as the other parsers: org.json text is handed to fastjson
		// and bound to BulidingItemInfoBean2.
		BulidingItemInfoBean2 mMBean1 = JSON.parseObject(json.toString(),
				BulidingItemInfoBean2.class);
		return mMBean1;
	}

}
