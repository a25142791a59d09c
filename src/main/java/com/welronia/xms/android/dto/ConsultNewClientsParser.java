/*
 * Turns an org.json JSONObject into a ConsultNewClientDto using fastjson data binding.
 */
package com.welronia.xms.android.dto;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class ConsultNewClientsParser extends
		AbstractParser<ConsultNewClientDto> {
	@Override
	public ConsultNewClientDto parse(JSONObject json)
			throws JSONParserException {
		// Goes through the JSON text because fastjson binds from a string, not from an org.json
		// object.
		return JSON.parseObject(json.toString(),
				ConsultNewClientDto.class);

	}

}
