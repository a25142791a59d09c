/*
 * Converts a response JSONObject into OnlineUserlistDto. It round-trips through JSON text because
 * fastjson binds beans from strings, not from org.json objects.
 */
package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.clientservice.OnlineUserlistDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

/**
 * 网络类型的用户列表
 * 
 */
public class GetOnlineTypeUserParser extends AbstractParser<OnlineUserlistDto> {

	@Override
	public OnlineUserlistDto parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(),
				OnlineUserlistDto.class);
	}

}
