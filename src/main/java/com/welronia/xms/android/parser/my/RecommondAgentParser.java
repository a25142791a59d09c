package com.welronia.xms.android.parser.my;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.RecommondAgentResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

/*
 * 推荐经纪人
 */
public class RecommondAgentParser extends AbstractParser<RecommondAgentResultBean> {

	@Override
	public RecommondAgentResultBean parse(JSONObject json) throws JSONParserException {
		// An empty JSON object still yields a RecommondAgentResultBean instance, with every field left
		// at its default.
		return JSON.parseObject(json.toString(), RecommondAgentResultBean.class);
	}

}
