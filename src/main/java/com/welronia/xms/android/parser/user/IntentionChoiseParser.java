/*
 * Turns a response JSONObject into an IntentionResult by passing its text to fastjson.
 */
package com.welronia.xms.android.parser.user;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.order.IntentionResult;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class IntentionChoiseParser extends AbstractParser<IntentionResult> {

	@Override
	public IntentionResult parse(JSONObject json) throws JSONParserException {
		
		// Extra keys with no matching property are ignored.
		return JSON.parseObject(json.toString(), IntentionResult.class);
	}

}
