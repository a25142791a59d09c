/*
 * Builds a HouseSourceDetailDto from a response JSONObject: the object is written back to JSON
 * text, and fastjson binds that text to the DTO's properties.
 */
package com.welronia.xms.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.HouseSourceDetailDto;
import com.welronia.xms.android.error.JSONParserException;

import org.json.JSONObject;

public class HouseSourceDetailParser extends
		AbstractParser<HouseSourceDetailDto> {

	@Override
	public HouseSourceDetailDto parse(JSONObject json)
			throws JSONParserException {
		return JSON.parseObject(json.toString(), HouseSourceDetailDto.class);
	}

}
