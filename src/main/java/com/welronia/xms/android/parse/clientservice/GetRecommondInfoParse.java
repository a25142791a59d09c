package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.RecommondedUserInfo1;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetRecommondInfoParse extends AbstractParser<RecommondedUserInfo1>{

	@Override
	public RecommondedUserInfo1 parse(JSONObject json) throws JSONParserException {
		// org.json's toString emits the object as compact JSON text, which fastjson then binds to
		// RecommondedUserInfo1.
		RecommondedUserInfo1 mRDdto = JSON.parseObject(json.toString(),
				RecommondedUserInfo1.class);
		return mRDdto;
	}

}
