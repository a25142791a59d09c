package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.GetUserDataItemDetailBean2;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

/**
 * 获取完成信息详情Parser
 */
public class GetUserDataItemDetailParser extends
		AbstractParser<GetUserDataItemDetailBean2> {

	@Override
	public GetUserDataItemDetailBean2 parse(JSONObject response)
			throws JSONParserException {
		// The org.json object is turned back into text so fastjson can map it; each top-level key
		// binds onto a bean property by name.
		GetUserDataItemDetailBean2 getUserDataItemDetailBean2= JSON.parseObject(response
				.toString(), GetUserDataItemDetailBean2.class);
		
		return getUserDataItemDetailBean2;
	}

}
