/*
 * Converts a task list response into TaskListDto by letting fastjson bind the serialized JSON to
 * the bean, with no unwrapping.
 */
package com.welronia.xms.android.parser.media;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.media.TaskListDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class TaskListDtoParser extends AbstractParser<TaskListDto> {

	@Override
	public TaskListDto parse(JSONObject response) throws JSONParserException {
		return JSON.parseObject(
				response.toString(), TaskListDto.class);
	}

}
