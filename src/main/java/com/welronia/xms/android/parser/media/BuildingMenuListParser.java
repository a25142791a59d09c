/*
 * Maps a building menu response onto BuildingMenuListInfoDTO and returns that object whole,
 * without the inner info unwrapping that the feature and list parsers perform.
 */
package com.welronia.xms.android.parser.media;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.media.BuildingMenuListInfoDTO;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

/**
 * 
 * 楼盘信息目录
 * 
 */
public class BuildingMenuListParser extends
		AbstractParser<BuildingMenuListInfoDTO> {

	@Override
	public BuildingMenuListInfoDTO parse(JSONObject response)
			throws JSONParserException {
		return JSON.parseObject(
				response.toString(), BuildingMenuListInfoDTO.class);
	}

}
