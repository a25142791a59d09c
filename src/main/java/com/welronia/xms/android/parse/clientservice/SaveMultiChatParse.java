package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.MultiChatResultBean1;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class SaveMultiChatParse extends AbstractParser<MultiChatResultBean1> {

	@Override
	public MultiChatResultBean1 parse(JSONObject json)
			throws JSONParserException {

		// The whole response object is bound to MultiChatResultBean1. Keys that match no field are
		// not reported.
		MultiChatResultBean1 mMBean1 = JSON.parseObject(json.toString(),
				MultiChatResultBean1.class);
		return mMBean1;
	}

}
