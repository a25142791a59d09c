/*
 * Maps the full response onto DifferentSupscriptionResultBean via fastjson, using the org.json
 * object's string form as input; properties without a matching key stay at their default values,
 * and extra keys are ignored.
 */
package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.DifferentSupscriptionResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetDifferentSubscriptionStateParser extends AbstractParser<DifferentSupscriptionResultBean> {

	@Override
	public DifferentSupscriptionResultBean parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), DifferentSupscriptionResultBean.class);
	}

}
