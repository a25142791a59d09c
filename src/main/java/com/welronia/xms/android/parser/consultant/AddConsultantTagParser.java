package com.welronia.xms.android.parser.consultant;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.AddTagBean1;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class AddConsultantTagParser extends AbstractParser<AddTagBean1> {

	@Override
	public AddTagBean1 parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), AddTagBean1.class);
	}

}
