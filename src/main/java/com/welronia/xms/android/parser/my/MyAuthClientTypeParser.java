/*
 * Deserializes a response JSONObject into a MyAuthClientTypeDto with fastjson, taking the object
 * as a whole.
 */
package com.welronia.xms.android.parser.my;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.MyAuthClientTypeDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class MyAuthClientTypeParser extends AbstractParser<MyAuthClientTypeDto> {

	@Override
	public MyAuthClientTypeDto parse(JSONObject json) throws JSONParserException {
		
		// Malformed values raise fastjson's unchecked exception, not the declared
		// JSONParserException.
		return JSON.parseObject(json.toString(), MyAuthClientTypeDto.class);
	}

}
