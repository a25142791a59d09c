/*
 * Reads a response JSONObject into RemindCountDto through its string form and fastjson. Mismatched
 * value types raise unchecked exceptions.
 */
package com.welronia.xms.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.RemindCountDto;
import com.welronia.xms.android.error.JSONParserException;

import org.json.JSONObject;

public class RemindCountParser extends AbstractParser<RemindCountDto>{

	@Override
	public RemindCountDto parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(),
				RemindCountDto.class);
	}
}
