/*
 * Maps a response JSONObject onto ManagerTypeDto through its string form and fastjson. Unmatched
 * keys are ignored, and absent keys leave default values.
 */
package com.welronia.xms.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.ManagerTypeDto;
import com.welronia.xms.android.error.JSONParserException;

import org.json.JSONObject;

public class ManagerTypeParser extends AbstractParser<ManagerTypeDto> {

	@Override
	public ManagerTypeDto parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), ManagerTypeDto.class);
	}

}
