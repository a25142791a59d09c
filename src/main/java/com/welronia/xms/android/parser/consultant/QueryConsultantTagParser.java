package com.welronia.xms.android.parser.consultant;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.QueryTagBean2;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class QueryConsultantTagParser extends AbstractParser<QueryTagBean2> {

	@Override
	public QueryTagBean2 parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), QueryTagBean2.class);
	}

}
