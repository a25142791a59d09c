/*
 * Binds a response JSONObject to a CodeDto by reparsing its text with fastjson.
 */
package com.welronia.xms.android.parser.user;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.CodeDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetCoderParser extends AbstractParser<CodeDto> {

	@Override
	public CodeDto parse(JSONObject json) throws JSONParserException {
		// Every call returns a new CodeDto; nothing is cached.
		return JSON.parseObject(json.toString(), CodeDto.class);
	}

}
