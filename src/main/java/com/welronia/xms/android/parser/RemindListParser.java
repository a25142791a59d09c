/*
 * Converts a response JSONObject into RemindListDto by serializing it and letting fastjson bind
 * the text to the DTO's properties.
 */
package com.welronia.xms.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.RemindListDto;
import com.welronia.xms.android.error.JSONParserException;

import org.json.JSONObject;

public class RemindListParser  extends AbstractParser<RemindListDto>{

	@Override
	public RemindListDto parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(),
				RemindListDto.class);
	}

}
