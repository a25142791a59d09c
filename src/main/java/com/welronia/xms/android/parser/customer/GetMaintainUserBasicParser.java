/*
 * Converts a response JSONObject into a GetMaintianUserBasicInfoResultBean by handing its text to
 * fastjson, which fills the bean's properties from the matching keys.
 */
package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.GetMaintianUserBasicInfoResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetMaintainUserBasicParser extends AbstractParser<GetMaintianUserBasicInfoResultBean> {

	@Override
	public GetMaintianUserBasicInfoResultBean parse(JSONObject json) throws JSONParserException {
		// The round trip through toString is needed because fastjson parses JSON text, not
		// org.json objects.
		return JSON.parseObject(json.toString(), GetMaintianUserBasicInfoResultBean.class);
	}

}
