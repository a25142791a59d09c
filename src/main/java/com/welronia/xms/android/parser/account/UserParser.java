/*
 * Reads the whole response with fastjson, then binds only its nested object to User. Top-level
 * fields such as result codes are dropped, and a missing key yields null.
 */
package com.welronia.xms.android.parser.account;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.model.User;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class UserParser extends AbstractParser<User> {

	@Override
	public User parse(JSONObject json) throws JSONParserException {
		// 用户信息在 info 中
		return JSON.parseObject(json.toString()).getObject("info", User.class);
	}

}
