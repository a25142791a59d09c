/*
 * Fills an ApartmentDto from the response by passing its JSON text to fastjson.
 */
package com.welronia.xms.android.parser.media;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.ApartmentDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class ChooseApartmentParser extends AbstractParser<ApartmentDto> {
	@Override
	public ApartmentDto parse(JSONObject response) throws JSONParserException {
		// toString yields compact JSON text, which fastjson then binds to the bean.
		return JSON.parseObject(response.toString(), ApartmentDto.class);
	}

}
