/*
 * Produces a BuyHouseResultBean from the response text with fastjson; unknown keys are skipped,
 * and a fastjson error surfaces as a runtime exception, not JSONParserException.
 */
package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.BuyHouseResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class CustomerInfoBuyHouseParser extends AbstractParser<BuyHouseResultBean> {

	@Override
	public BuyHouseResultBean parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), BuyHouseResultBean.class);
	}

}
