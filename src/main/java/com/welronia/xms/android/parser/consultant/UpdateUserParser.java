/*
 * Converts the response to text and lets fastjson fill an UpdateUserDto from it; unknown keys are
 * ignored and absent ones leave defaults.
 */
package com.welronia.xms.android.parser.consultant;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.UpdateUserDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class UpdateUserParser extends AbstractParser<UpdateUserDto> {

	@Override
	public UpdateUserDto parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), UpdateUserDto.class);
	}

}
