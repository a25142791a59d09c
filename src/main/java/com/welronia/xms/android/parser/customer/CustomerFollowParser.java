package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.FollowBean4;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class CustomerFollowParser extends AbstractParser<FollowBean4> {

	@Override
	public FollowBean4 parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), FollowBean4.class);
	}

}
