package com.welronia.xms.android.parser.my;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.RecommondAgentBean3;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

/*
 * 推荐经纪人
 */
public class RecommondAgentParser extends AbstractParser<RecommondAgentBean3> {

	@Override
	public RecommondAgentBean3 parse(JSONObject json) throws JSONParserException {
		// An empty JSON object still yields a RecommondAgentBean3 instance, with every field left
		// at its default.
		RecommondAgentBean3 rBean3 = JSON.parseObject(json.toString(), RecommondAgentBean3.class);
		
		return rBean3;
	}

}
