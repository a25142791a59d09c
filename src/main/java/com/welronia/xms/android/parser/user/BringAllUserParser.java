/*
 * Converts a response JSONObject into a BringNewUserDto by giving its text to fastjson.
 */
package com.welronia.xms.android.parser.user;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.user.BringNewUserDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class BringAllUserParser extends AbstractParser<BringNewUserDto> {

	@Override
	public BringNewUserDto parse(JSONObject json) throws JSONParserException {

		// Top-level keys bind directly; no wrapper key is stripped first.
		return JSON.parseObject(json.toString(), BringNewUserDto.class);
	}

}
