/*
 * Maps a task-statistics response onto TaskListStatisticsDto through fastjson, keeping the whole
 * top-level object as the result, the same way OraginalTaskListStatisticsDtoParser does.
 */
package com.welronia.xms.android.parser.media;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.media.TaskListStatisticsDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class TaskListStatisticsDtoParser extends
		AbstractParser<TaskListStatisticsDto> {

	@Override
	public TaskListStatisticsDto parse(JSONObject response)
			throws JSONParserException {
		return JSON.parseObject(
				response.toString(), TaskListStatisticsDto.class);
	}

}
