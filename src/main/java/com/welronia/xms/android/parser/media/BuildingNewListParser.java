/*
 * Parses a building list response in two steps: the full text becomes BuildingNewListInfoDTO, and
 * its info member is handed back as the result.
 */
package com.welronia.xms.android.parser.media;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.media.BuildingNewListInfoDTO;
import com.welronia.xms.android.dto.media.BuildingNewListResultDTO;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

/**
 * 
 * 楼盘列表
 * 
 */
public class BuildingNewListParser extends
		AbstractParser<BuildingNewListResultDTO> {

	@Override
	public BuildingNewListResultDTO parse(JSONObject response)
			throws JSONParserException {
		BuildingNewListInfoDTO responesDTO = JSON.parseObject(
				response.toString(), BuildingNewListInfoDTO.class);

		// Returning the inner object keeps the caller's type at BuildingNewListResultDTO rather
		// than the wrapper.
		return responesDTO.getInfo();
	}

}
