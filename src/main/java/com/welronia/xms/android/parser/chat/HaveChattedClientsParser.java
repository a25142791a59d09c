/*
 * Writes the incoming org.json object out as text and binds the whole document to
 * HaveChattedClientDto with fastjson; keys matching no property are skipped.
 */
package com.welronia.xms.android.parser.chat;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.HaveChattedClientDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class HaveChattedClientsParser extends AbstractParser<HaveChattedClientDto> {

	@Override
	public HaveChattedClientDto parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), HaveChattedClientDto.class);
	}

}
