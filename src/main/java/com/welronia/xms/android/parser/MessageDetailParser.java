/*
 * Builds a MessageDetailDto from a response JSONObject: org.json renders the text and fastjson
 * binds it. Binding failures escape as unchecked exceptions.
 */
package com.welronia.xms.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.MessageDetailDto;
import com.welronia.xms.android.error.JSONParserException;

import org.json.JSONObject;

public class MessageDetailParser extends AbstractParser<MessageDetailDto> {

	@Override
	public MessageDetailDto parse(JSONObject json) throws JSONParserException {

		return JSON.parseObject(json.toString(), MessageDetailDto.class);

	}

}
