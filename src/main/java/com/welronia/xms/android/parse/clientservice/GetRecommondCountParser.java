package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.GetRecommondCount1;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

/**
 * 获取推荐客户数量解析类
 */
public class GetRecommondCountParser extends AbstractParser<GetRecommondCount1>{

	@Override
	public GetRecommondCount1 parse(JSONObject json) throws JSONParserException {
		// Unlike GetNewRecommondCountParser, failures here propagate instead of being logged and
		// turned into null.
		GetRecommondCount1 mGRdto = JSON.parseObject(json.toString(),
				GetRecommondCount1.class);
		return mGRdto;
	}

}
