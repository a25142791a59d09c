/*
 * Binds a response JSONObject to one EffectRelationDto, reading the top-level keys directly.
 */
package com.welronia.xms.android.parser.my;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.EffectRelationDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class EffectClientListParser extends AbstractParser<EffectRelationDto> {

	@Override
	public EffectRelationDto parse(JSONObject json) throws JSONParserException {
		
		// Unmatched keys are ignored; absent ones leave their property at its default.
		return JSON.parseObject(json.toString(),EffectRelationDto.class);
	}

}
