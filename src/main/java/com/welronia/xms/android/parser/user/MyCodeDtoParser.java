/*
 * Reads a response JSONObject into a MyCodeDto through fastjson, via the object's text form.
 */
package com.welronia.xms.android.parser.user;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.model.MyCodeDto;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class MyCodeDtoParser extends AbstractParser<MyCodeDto> {

	@Override
	public MyCodeDto parse(JSONObject json) throws JSONParserException {

		// A null json fails at toString.
		return JSON.parseObject(json.toString(), MyCodeDto.class);
	}

}
