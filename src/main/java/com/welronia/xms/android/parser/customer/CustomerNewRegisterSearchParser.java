/*
 * Turns the whole response into a ClientNewRegisterResultBean via fastjson after writing the
 * org.json object to text; keys without a matching property in the bean are ignored.
 */
package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.ClientNewRegisterResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class CustomerNewRegisterSearchParser extends AbstractParser<ClientNewRegisterResultBean> {

	@Override
	public ClientNewRegisterResultBean parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), ClientNewRegisterResultBean.class);
	}

}
