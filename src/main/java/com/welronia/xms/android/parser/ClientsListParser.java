/*
 * Converts a response JSONObject into ClientsListDto: org.json serializes it, and fastjson binds
 * the text by matching key names to properties.
 */
package com.welronia.xms.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.ClientsListDto;
import com.welronia.xms.android.error.JSONParserException;

import org.json.JSONObject;

public class ClientsListParser extends AbstractParser<ClientsListDto> {

	@Override
	public ClientsListDto parse(JSONObject json) throws JSONParserException {
		
		return JSON.parseObject(json.toString(), ClientsListDto.class);

	}

}
