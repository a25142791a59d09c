/*
 * Maps a whole response JSONObject onto an EffectRelationDetailDto via fastjson.
 */
package com.welronia.xms.android.parser.my;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.EffectRelationDetailDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class EffectClientInfoParser extends AbstractParser<EffectRelationDetailDto> {

	@Override
	public EffectRelationDetailDto parse(JSONObject json) throws JSONParserException {
		
		// Text bridges org.json and fastjson; a null json fails at toString with a
		// NullPointerException.
		return JSON.parseObject(json.toString(), EffectRelationDetailDto.class);
	}
	
}
