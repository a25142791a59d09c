/*
 * Binds the full response to GetallConfigBasicInfoResultBean through fastjson, round-tripping the
 * org.json object through its string form; missing keys leave nulls or zeros, and extra keys are
 * skipped.
 */
package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.GetallConfigBasicInfoResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetAllConfigBasicInfoParser extends AbstractParser<GetallConfigBasicInfoResultBean> {

	@Override
	public GetallConfigBasicInfoResultBean parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), GetallConfigBasicInfoResultBean.class);
	}

}
