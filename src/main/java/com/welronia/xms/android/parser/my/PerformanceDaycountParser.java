package com.welronia.xms.android.parser.my;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.PerformanceDayBean2;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

/*
 * 统计
 */
public class PerformanceDaycountParser extends AbstractParser<PerformanceDayBean2> {

	@Override
	public PerformanceDayBean2 parse(JSONObject json) throws JSONParserException {
		// The whole response object maps onto PerformanceDayBean2, and no nested key is unwrapped
		// first, unlike OrderListParser.
		PerformanceDayBean2 mPBean2 = JSON.parseObject(json.toString(), PerformanceDayBean2.class);
		
		return mPBean2;
	}

}
