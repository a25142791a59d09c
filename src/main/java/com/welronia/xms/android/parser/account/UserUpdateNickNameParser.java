/*
 * Binds the full response to UserUpdateNickNameDTO, then returns only what its getInfo gives, so
 * the wrapper's result code and message are not passed on to the caller.
 */
package com.welronia.xms.android.parser.account;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.account.UserUpdateNickNameDTO;
import com.welronia.xms.android.dto.account.UserUpdateNickNameResult;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class UserUpdateNickNameParser extends AbstractParser<UserUpdateNickNameResult> {

	@Override
	public UserUpdateNickNameResult parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), UserUpdateNickNameDTO.class).getInfo();
	}

}
