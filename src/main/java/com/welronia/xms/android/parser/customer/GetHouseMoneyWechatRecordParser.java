/*
 * Produces a BuyHouseMoneyWechatRecordHouseResultBean by serializing the org.json response and
 * binding the text with fastjson; the whole document is mapped, so top-level keys fill matching
 * bean properties and others are skipped.
 */
package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.BuyHouseMoneyWechatRecordHouseResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetHouseMoneyWechatRecordParser extends AbstractParser<BuyHouseMoneyWechatRecordHouseResultBean> {

	@Override
	public BuyHouseMoneyWechatRecordHouseResultBean parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), BuyHouseMoneyWechatRecordHouseResultBean.class);
	}

}
