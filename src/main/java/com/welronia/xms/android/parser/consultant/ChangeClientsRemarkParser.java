/*
 * Binds the response to Result, which adds no fields, so only what BasicDTO declares is read and
 * every other key is ignored.
 */
package com.welronia.xms.android.parser.consultant;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.model.Result;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class ChangeClientsRemarkParser extends AbstractParser<Result> {

	@Override
	public Result parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), Result.class);
	}

}
