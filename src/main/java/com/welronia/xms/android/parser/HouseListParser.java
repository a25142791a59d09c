/*
 * Maps a response JSONObject onto HouseListDto through its JSON text and fastjson. Keys with no
 * matching property are skipped without notice.
 */
package com.welronia.xms.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.HouseListDto;
import com.welronia.xms.android.error.JSONParserException;

import org.json.JSONObject;

public class HouseListParser extends AbstractParser<HouseListDto> {

	@Override
	public HouseListDto parse(JSONObject json) throws JSONParserException {

		return JSON.parseObject(json.toString(), HouseListDto.class);

	}

}
