/*
 * Converts the org.json response to text and binds it to GetBuyHouseIntentionResultBean with
 * fastjson; fields whose keys are absent keep their defaults, and unmatched keys are ignored.
 */
package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.GetBuyHouseIntentionResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetBuyHouseIntentionParser extends AbstractParser<GetBuyHouseIntentionResultBean> {

	@Override
	public GetBuyHouseIntentionResultBean parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), GetBuyHouseIntentionResultBean.class);
	}

}
