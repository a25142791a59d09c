package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.MultiChatResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class SaveMultiChatParse extends AbstractParser<MultiChatResultBean> {

	@Override
	public MultiChatResultBean parse(JSONObject json)
			throws JSONParserException {

		// The whole response object is bound to MultiChatResultBean. Keys that match no field are
		// not reported.
		return JSON.parseObject(json.toString(),
				MultiChatResultBean.class);
	}

}
