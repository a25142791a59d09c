/*
 * Unwraps a building-feature response: fastjson first fills the BuildingNewListInfoDTO envelope,
 * then only its info part is returned as BuildingNewListResultDTO, the same types that
 * BuildingNewListParser uses.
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
 * 楼盘特色
 * 
 */
public class BuildingFeatureListParser extends
		AbstractParser<BuildingNewListResultDTO> {

	@Override
	public BuildingNewListResultDTO parse(JSONObject response)
			throws JSONParserException {
		BuildingNewListInfoDTO responesDTO = JSON.parseObject(
				response.toString(), BuildingNewListInfoDTO.class);

		// The envelope's other fields are discarded here; callers see only what getInfo yields.
		return responesDTO.getInfo();
	}

}
