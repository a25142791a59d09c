/*
 * Turns a response JSONObject into RecordListDto: fastjson binds the object's JSON text, matching
 * keys to the DTO's property names.
 */
package com.welronia.xms.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.RecordListDto;
import com.welronia.xms.android.error.JSONParserException;

import org.json.JSONObject;

public class RecordListParser extends AbstractParser<RecordListDto> {
	@Override
	public RecordListDto parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(),
				RecordListDto.class);
	}
}
