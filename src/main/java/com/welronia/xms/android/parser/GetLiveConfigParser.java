package com.welronia.xms.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.LiveConfigBean2;
import com.welronia.xms.android.error.JSONParserException;

import org.json.JSONObject;

public class GetLiveConfigParser extends AbstractParser<LiveConfigBean2> {

	@Override
	public LiveConfigBean2 parse(JSONObject json) throws JSONParserException {
		// The bean is bound via fastjson from org.json text. Errors during binding are unchecked
		// and not wrapped.
		LiveConfigBean2 result = JSON.parseObject(json.toString(),
				LiveConfigBean2.class);
		return result;
	}

}
