package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.RecommondInfoDto1;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetRecommondListParse extends AbstractParser<RecommondInfoDto1>{

	@Override
	public RecommondInfoDto1 parse(JSONObject json) throws JSONParserException {
		// A null json, or a shape that doesn't match RecommondInfoDto1, raises an unchecked
		// exception rather than JSONParserException.
		RecommondInfoDto1 mRDdto = JSON.parseObject(json.toString(),
				RecommondInfoDto1.class);
		return mRDdto;
	}
	
}
