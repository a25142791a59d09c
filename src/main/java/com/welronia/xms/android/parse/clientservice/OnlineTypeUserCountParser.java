/*
 * Converts a response JSONObject to OnlineTypeUserDto through its JSON text and fastjson. A null
 * argument or mismatched value types raise unchecked exceptions, not JSONParserException.
 */
package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.clientservice.OnlineTypeUserDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class OnlineTypeUserCountParser extends
		AbstractParser<OnlineTypeUserDto> {

	@Override
	public OnlineTypeUserDto parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(),
				OnlineTypeUserDto.class);
	}

}
