/*
 * Turns a response JSONObject into a SubscriptionStateResultBean, letting fastjson map the JSON
 * keys onto the bean's properties.
 */
package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.SubscriptionStateResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetSepcialStateClientListParser extends AbstractParser<SubscriptionStateResultBean> {

	@Override
	public SubscriptionStateResultBean parse(JSONObject json) throws JSONParserException {
		// The object is serialized back to text because fastjson parses strings, not org.json
		// objects.
		return JSON.parseObject(json.toString(), SubscriptionStateResultBean.class);
	}

}
