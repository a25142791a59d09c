/*
 * Reads a response JSONObject into BasicDTO by running fastjson on the object's string form. A
 * null argument throws NullPointerException.
 */
package com.welronia.xms.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.BasicDTO;
import com.welronia.xms.android.error.JSONParserException;

import org.json.JSONObject;

public class BasicDtoParser extends AbstractParser<BasicDTO> {

	@Override
	public BasicDTO parse(JSONObject json) throws JSONParserException {

		return JSON.parseObject(json.toString(), BasicDTO.class);
	}

}
