/*
 * Turns a response into a BasicDTO by writing the org.json object back to text and letting
 * fastjson bind it; only the fields BasicDTO declares are kept.
 */
package com.welronia.xms.android.parser.account;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.BasicDTO;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class AccountExitParser extends AbstractParser<BasicDTO> {

	@Override
	public BasicDTO parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), BasicDTO.class);
	}

}
