/*
 * Binds a count response to GetRecommondEmptyResultCount with fastjson after org.json renders it
 * as text. Unlike GetNewRecommondCountParser, it does not catch binding failures, so they reach
 * the caller.
 */
package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.GetRecommondEmptyResultCount;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

/**
 * 获取推荐客户数量解析类
 */
public class GetRecommondCountParser extends AbstractParser<GetRecommondEmptyResultCount>{

	@Override
	public GetRecommondEmptyResultCount parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(),
				GetRecommondEmptyResultCount.class);
	}

}
