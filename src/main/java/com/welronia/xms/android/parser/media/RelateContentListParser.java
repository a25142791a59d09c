/*
 * Binds a related-content list response to RelateContentListInfoDTO via fastjson and returns that
 * object whole, with no unwrapping step.
 */
package com.welronia.xms.android.parser.media;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.media.RelateContentListInfoDTO;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class RelateContentListParser extends
		AbstractParser<RelateContentListInfoDTO> {

	/**
	 * Each call builds a fresh DTO; the parser keeps no state between calls.
	 */
	@Override
	public RelateContentListInfoDTO parse(JSONObject response)
			throws JSONParserException {
		return JSON.parseObject(
				response.toString(), RelateContentListInfoDTO.class);
	}

}
