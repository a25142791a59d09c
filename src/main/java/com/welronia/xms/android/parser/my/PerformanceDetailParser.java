package com.welronia.xms.android.parser.my;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.PerformanceDetailResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

/*
 * 详情
 */
public class PerformanceDetailParser extends AbstractParser<PerformanceDetailResultBean> {

	@Override
	public PerformanceDetailResultBean parse(JSONObject json) throws JSONParserException {
		// Each call creates a new PerformanceDetailResultBean, so results from separate calls share no
		// state.
		return JSON.parseObject(json.toString(), PerformanceDetailResultBean.class);
	}

}
