/*
 * Gives every parser its string entry point: org.json parses the text, then the subclass's
 * JSONObject overload binds it.
 */
package com.welronia.xms.android.parser;

import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.model.IcdType;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractParser<T extends IcdType> implements Parser<T> {
	@Override
	public T parse(String jsonStr) throws JSONParserException {
		JSONObject json;

		try {
			json = new JSONObject(jsonStr);
		} catch (JSONException e) {
			// Malformed text comes out only as a bare JSONParserException.
			throw new JSONParserException();
		}

		return parse(json);
	}

	@Override
	public abstract T parse(JSONObject json) throws JSONParserException;

}
