/*
 * Binds the entire response, top level included, to VipUserDto through a round trip from org.json
 * text into fastjson.
 */
package com.welronia.xms.android.parser.consultant;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.VipUserDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class VipUserParser extends AbstractParser<VipUserDto> {

	@Override
	public VipUserDto parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), VipUserDto.class);
	}

}
