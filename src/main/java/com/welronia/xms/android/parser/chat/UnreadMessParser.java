/*
 * Maps a full response onto UnreadMessageDto by passing its string form to fastjson; properties
 * without a matching key keep their default values.
 */
package com.welronia.xms.android.parser.chat;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.UnreadMessageDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class UnreadMessParser extends AbstractParser<UnreadMessageDto> {

	@Override
	public UnreadMessageDto parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), UnreadMessageDto.class);
	}

}
