/*
 * Converts a response JSONObject into a GetIdentifyDetailInfoResultBean, letting fastjson bind the
 * JSON keys to the bean's properties.
 */
package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.GetIdentifyDetailInfoResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetIdentifyDetailInfoParser extends AbstractParser<GetIdentifyDetailInfoResultBean> {

	@Override
	public GetIdentifyDetailInfoResultBean parse(JSONObject json) throws JSONParserException {
		// fastjson reads text rather than org.json objects, so the object is serialized back to a
		// string first.
		return JSON.parseObject(json.toString(), GetIdentifyDetailInfoResultBean.class);
	}

}
