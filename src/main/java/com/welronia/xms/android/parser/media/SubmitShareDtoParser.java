/*
 * Binds a share-submission response to SubmitShareDto with fastjson and returns the bean directly.
 */
package com.welronia.xms.android.parser.media;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.media.SubmitShareDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class SubmitShareDtoParser extends AbstractParser<SubmitShareDto> {

	@Override
	public SubmitShareDto parse(JSONObject response) throws JSONParserException {

		// The response is serialized first because fastjson parses from text.
		return JSON.parseObject(
				response.toString(), SubmitShareDto.class);

	}

}
