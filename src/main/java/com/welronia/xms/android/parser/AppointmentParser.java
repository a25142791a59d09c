/*
 * Binds a response JSONObject to AppointmentDto by converting it to text and handing that text to
 * fastjson's bean binding.
 */
package com.welronia.xms.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.AppointmentDto;
import com.welronia.xms.android.error.JSONParserException;

import org.json.JSONObject;

public class AppointmentParser extends AbstractParser<AppointmentDto> {

	@Override
	public AppointmentDto parse(JSONObject json) throws JSONParserException {

		return JSON.parseObject(json.toString(), AppointmentDto.class);

	}

}
