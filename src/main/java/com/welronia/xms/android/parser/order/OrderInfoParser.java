/*
 * Turns a response JSONObject into an OderInfoDto, using fastjson on the object's text.
 */
package com.welronia.xms.android.parser.order;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.order.OderInfoDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class OrderInfoParser extends AbstractParser<OderInfoDto> {

	@Override
	public OderInfoDto parse(JSONObject json) throws JSONParserException {
		// Property binding follows the DTO's names; keys that match none are skipped.
		return JSON.parseObject(json.toString(),OderInfoDto.class);
	}

}
