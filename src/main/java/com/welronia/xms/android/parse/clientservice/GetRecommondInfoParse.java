package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.RecommondedUserResultInfo;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetRecommondInfoParse extends AbstractParser<RecommondedUserResultInfo>{

	@Override
	public RecommondedUserResultInfo parse(JSONObject json) throws JSONParserException {
		// org.json's toString emits the object as compact JSON text, which fastjson then binds to
		// RecommondedUserResultInfo.
		return JSON.parseObject(json.toString(),
				RecommondedUserResultInfo.class);
	}

}
