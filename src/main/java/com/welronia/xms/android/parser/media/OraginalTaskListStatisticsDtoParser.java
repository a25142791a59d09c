/*
 * Maps a task-statistics response onto OraginalTaskListStatisticsDto by serializing the org.json
 * object and binding the text with fastjson; nothing is unwrapped or validated.
 */
package com.welronia.xms.android.parser.media;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.media.OraginalTaskListStatisticsDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class OraginalTaskListStatisticsDtoParser extends
		AbstractParser<OraginalTaskListStatisticsDto> {

	@Override
	public OraginalTaskListStatisticsDto parse(JSONObject response)
			throws JSONParserException {
		return JSON.parseObject(
				response.toString(), OraginalTaskListStatisticsDto.class);
	}

}
