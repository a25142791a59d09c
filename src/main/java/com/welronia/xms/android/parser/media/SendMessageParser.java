/*
 * Extracts message content from a response: fastjson fills the SendMessageInfoDTO envelope from
 * the JSON text, and only the inner SendMessageBean is returned.
 */
package com.welronia.xms.android.parser.media;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.media.SendMessageBean;
import com.welronia.xms.android.dto.media.SendMessageInfoDTO;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

/**
 * 
 * 获取推送时信息和标题
 * 
 */
public class SendMessageParser extends AbstractParser<SendMessageBean> {

	@Override
	public SendMessageBean parse(JSONObject response)
			throws JSONParserException {
		SendMessageInfoDTO responesDTO = JSON.parseObject(
				response.toString(), SendMessageInfoDTO.class);
		// The envelope is dropped after this call; the result is whatever getInfo returns.
		return responesDTO.getInfo();
	}

}
