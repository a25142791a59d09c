/*
 * Builds a BuildingDto from a response JSONObject by handing its text to fastjson.
 */
package com.welronia.xms.android.parser.order;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.order.BuildingDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class BuildingParser extends AbstractParser<BuildingDto> {

	@Override
	public BuildingDto parse(JSONObject json) throws JSONParserException {
		// An empty object still yields a BuildingDto, with all properties at their defaults.
		return JSON.parseObject(json.toString(),BuildingDto.class);
	}
	

}
