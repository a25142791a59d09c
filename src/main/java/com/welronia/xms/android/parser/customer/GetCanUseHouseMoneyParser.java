/*
 * Binds the whole response to GetUseableHouseMoneyResultBean with fastjson after serializing the
 * org.json object; a fastjson error escapes as its own runtime exception, not JSONParserException.
 */
package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.GetUseableHouseMoneyResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetCanUseHouseMoneyParser extends AbstractParser<GetUseableHouseMoneyResultBean> {

	@Override
	public GetUseableHouseMoneyResultBean parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), GetUseableHouseMoneyResultBean.class);
	}

}
