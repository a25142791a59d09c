/*
 * Declares the two parse entry points, one taking a JSONObject and one taking raw text, each
 * producing an IcdType subtype.
 */
package com.welronia.xms.android.parser;

import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.model.IcdType;

import org.json.JSONObject;

public interface Parser<T extends IcdType> {
	public T parse(JSONObject json) throws JSONParserException;

	public T parse(String jsonStr) throws JSONParserException;
}
