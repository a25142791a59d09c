/*
 * Reads a response JSONObject into a ChoseNameDto through a text round trip into fastjson.
 */
package com.welronia.xms.android.parser.order;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.order.ChoseNameDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class ChoseNameParser extends AbstractParser<ChoseNameDto> {

	@Override
	public ChoseNameDto parse(JSONObject json) throws JSONParserException {
		// A null json fails at toString before fastjson is reached.
		return JSON.parseObject(json.toString(),ChoseNameDto.class);
	}
	

}
