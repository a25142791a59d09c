/*
 * Parses a response JSONObject into a MyAuthClientListDto by re-reading its text with fastjson.
 */
package com.welronia.xms.android.parser.my;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.MyAuthClientListDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class MyAuthClientListParser extends AbstractParser<MyAuthClientListDto> {

	@Override
	public MyAuthClientListDto parse(JSONObject json) throws JSONParserException {
		
		// A fresh DTO comes back on every call; the parser keeps no state.
		return JSON.parseObject(json.toString(), MyAuthClientListDto.class);
	}

}
