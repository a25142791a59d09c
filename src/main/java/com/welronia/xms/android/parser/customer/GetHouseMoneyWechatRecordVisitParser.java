/*
 * Binds the entire response to BuyHouseMoneyWechatRecordVisitResultBean with fastjson after
 * converting the org.json object to a string; absent keys leave nulls or zeros, unmatched keys are
 * dropped, and fastjson errors surface as runtime exceptions.
 */
package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.BuyHouseMoneyWechatRecordVisitResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetHouseMoneyWechatRecordVisitParser extends AbstractParser<BuyHouseMoneyWechatRecordVisitResultBean> {

	@Override
	public BuyHouseMoneyWechatRecordVisitResultBean parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), BuyHouseMoneyWechatRecordVisitResultBean.class);
	}

}
