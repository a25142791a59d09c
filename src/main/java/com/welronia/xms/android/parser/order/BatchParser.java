/*
 * Maps a response JSONObject onto a BatchDto through fastjson, binding top-level keys.
 */
package com.welronia.xms.android.parser.order;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.order.BatchDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class BatchParser extends AbstractParser<BatchDto> {

	@Override
	public BatchDto parse(JSONObject json) throws JSONParserException {
		// Serializing then reparsing costs two passes over the whole response.
		return JSON.parseObject(json.toString(),BatchDto.class);
	}
	

}
