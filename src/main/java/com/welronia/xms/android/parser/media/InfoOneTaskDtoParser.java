/*
 * Turns a single-task response into InfoOneTaskDto through fastjson, mapping the top-level object
 * as it is.
 */
package com.welronia.xms.android.parser.media;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.media.InfoOneTaskDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class InfoOneTaskDtoParser extends AbstractParser<InfoOneTaskDto> {

	@Override
	public InfoOneTaskDto parse(JSONObject response) throws JSONParserException {
		// A mapping failure surfaces as fastjson's own unchecked exception, not as the declared
		// JSONParserException.
		return JSON.parseObject(
				response.toString(), InfoOneTaskDto.class);
	}

}
