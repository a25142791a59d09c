/*
 * Binds a response JSONObject to RateDto by serializing it again for fastjson. A null argument
 * throws NullPointerException.
 */
package com.welronia.xms.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.RateDto;
import com.welronia.xms.android.error.JSONParserException;

import org.json.JSONObject;

public class RateParser extends AbstractParser<RateDto> {

	@Override
	public RateDto parse(JSONObject json) throws JSONParserException {

		return JSON.parseObject(json.toString(), RateDto.class);

	}

}
