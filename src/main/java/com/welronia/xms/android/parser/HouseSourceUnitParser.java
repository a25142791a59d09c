/*
 * Turns a response JSONObject into HouseSourceUnitDto: org.json serializes it, and fastjson binds
 * the resulting text.
 */
package com.welronia.xms.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.HouseSourceUnitDto;
import com.welronia.xms.android.error.JSONParserException;

import org.json.JSONObject;

public class HouseSourceUnitParser extends AbstractParser<HouseSourceUnitDto> {

	@Override
	public HouseSourceUnitDto parse(JSONObject json) throws JSONParserException {

		return JSON.parseObject(json.toString(), HouseSourceUnitDto.class);

	}

}
