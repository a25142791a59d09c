/*
 * Turns the response into a CoinRecordResultBean with fastjson after converting the org.json
 * object to a string; absent keys leave their fields at default values.
 */
package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.CoinRecordResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class CustomerCoinRecordParser extends AbstractParser<CoinRecordResultBean> {

	@Override
	public CoinRecordResultBean parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), CoinRecordResultBean.class);
	}

}
