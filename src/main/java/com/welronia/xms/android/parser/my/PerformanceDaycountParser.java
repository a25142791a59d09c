package com.welronia.xms.android.parser.my;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.PerformanceDayResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

/*
 * 统计
 */
public class PerformanceDaycountParser extends AbstractParser<PerformanceDayResultBean> {

	@Override
	public PerformanceDayResultBean parse(JSONObject json) throws JSONParserException {
		// The whole response object maps onto PerformanceDayResultBean, and no nested key is unwrapped
		// first, unlike OrderListParser.
		return JSON.parseObject(json.toString(), PerformanceDayResultBean.class);
	}

}
