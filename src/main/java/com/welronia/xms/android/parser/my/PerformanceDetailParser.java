package com.welronia.xms.android.parser.my;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.PerformanceDetailBean2;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

/*
 * 详情
 */
public class PerformanceDetailParser extends AbstractParser<PerformanceDetailBean2> {

	@Override
	public PerformanceDetailBean2 parse(JSONObject json) throws JSONParserException {
		// Each call creates a new PerformanceDetailBean2, so results from separate calls share no
		// state.
		PerformanceDetailBean2 mPBean2 = JSON.parseObject(json.toString(), PerformanceDetailBean2.class);
		
		return mPBean2;
	}

}
