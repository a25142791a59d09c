/*
 * Converts a response JSONObject into a SubcriptionStateCountResultBean by giving its text to
 * fastjson, which fills the bean from the matching keys.
 */
package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.SubcriptionStateCountResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetSucriptionStateCountParser extends AbstractParser<SubcriptionStateCountResultBean> {

	@Override
	public SubcriptionStateCountResultBean parse(JSONObject json) throws JSONParserException {
		// fastjson works on JSON text, so the org.json object is turned back into a string first.
		return JSON.parseObject(json.toString(), SubcriptionStateCountResultBean.class);
	}

}
