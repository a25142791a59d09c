/*
 * Binds the whole response, top-level keys included, to ClientsBelongToResultBean through
 * fastjson.
 */
package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.ClientsBelongToResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class QueryClientsBelongParser extends AbstractParser<ClientsBelongToResultBean>{

	/**
	 * Implements the AbstractParser hook for this result type; the body itself only maps and never
	 * raises JSONParserException.
	 */
	@Override
	public ClientsBelongToResultBean parse(JSONObject response)
			throws JSONParserException {
		return JSON.parseObject(response.toString(), ClientsBelongToResultBean.class);
	}

}
