/*
 * Maps a response JSONObject onto NewInventCustomDto by serializing it again and letting fastjson
 * bind the text. Keys with no matching property are dropped, and missing keys leave default
 * values.
 */
package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.clientservice.NewInventCustomDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

/**
 * 新增客户解析类
 */
public class NewInventCustomParser extends AbstractParser<NewInventCustomDto> {

	@Override
	public NewInventCustomDto parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(),
				NewInventCustomDto.class);
	}

}
