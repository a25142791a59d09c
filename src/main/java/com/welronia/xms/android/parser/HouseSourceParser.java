/*
 * Binds a response JSONObject to HouseSourceDto by way of its string form. A null argument fails
 * with NullPointerException.
 */
package com.welronia.xms.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.HouseSourceDto;
import com.welronia.xms.android.error.JSONParserException;

import org.json.JSONObject;

public class HouseSourceParser extends AbstractParser<HouseSourceDto> {

	@Override
	public HouseSourceDto parse(JSONObject json) throws JSONParserException {

		return JSON.parseObject(json.toString(), HouseSourceDto.class);

	}

}
