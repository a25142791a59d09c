/*
 * Turns the response into a ConsultantUserDto with fastjson; the org.json object is first written
 * out as a string because parseObject is given text here.
 */
package com.welronia.xms.android.parser.consultant;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.ConsultantUserDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class ConsultClinetParser extends AbstractParser<ConsultantUserDto> {

	@Override
	public ConsultantUserDto parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), ConsultantUserDto.class);
	}

}
