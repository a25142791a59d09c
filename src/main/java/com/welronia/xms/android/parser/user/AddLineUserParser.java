/*
 * Reads a response JSONObject into a Result model via fastjson, binding the object as a whole.
 */
package com.welronia.xms.android.parser.user;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.model.Result;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class AddLineUserParser extends AbstractParser<Result> {

	@Override
	public Result parse(JSONObject json) throws JSONParserException {
		// A null json throws at toString.
		return JSON.parseObject(json.toString(), Result.class);
	}

}
