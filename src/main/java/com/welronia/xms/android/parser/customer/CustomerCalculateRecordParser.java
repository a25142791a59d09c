/*
 * Binds the full response to CalculateRecordListBean by writing the org.json object as text and
 * parsing it with fastjson; keys matching no property are dropped.
 */
package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.CalculateRecordListBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class CustomerCalculateRecordParser extends AbstractParser<CalculateRecordListBean> {

	@Override
	public CalculateRecordListBean parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), CalculateRecordListBean.class);
	}

}
