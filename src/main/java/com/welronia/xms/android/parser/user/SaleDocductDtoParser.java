/*
 * Maps a response JSONObject onto a SaleDocductDto by reparsing its text with fastjson.
 */
package com.welronia.xms.android.parser.user;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.model.SaleDocductDto;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class SaleDocductDtoParser extends AbstractParser<SaleDocductDto> {

	@Override
	public SaleDocductDto parse(JSONObject json) throws JSONParserException {

		// The whole object is bound; no nested key is unwrapped first.
		return JSON.parseObject(json.toString(), SaleDocductDto.class);
	}

}
