/*
 * Turns a response JSONObject into ClientServerResultBean: org.json writes it out as text and
 * fastjson reads that text into the bean. Type mismatches show up as unchecked fastjson errors.
 */
package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.ClientServerResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class DiffClientServerParser extends AbstractParser<ClientServerResultBean>{

	@Override
	public ClientServerResultBean parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(),
				ClientServerResultBean.class);
	}

}
