package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.RecommondInfoResultDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetRecommondListParse extends AbstractParser<RecommondInfoResultDto>{

	@Override
	public RecommondInfoResultDto parse(JSONObject json) throws JSONParserException {
		// A null json, or a shape that doesn't match RecommondInfoResultDto, raises an unchecked
		// exception rather than JSONParserException.
		return JSON.parseObject(json.toString(),
				RecommondInfoResultDto.class);
	}
	
}
