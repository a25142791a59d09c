/*
 * Converts a parsed JSONObject into DeleteClientDto through fastjson, by way of the object's JSON
 * text. Fields are matched by name, and keys with no matching field are ignored.
 */
package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.clientservice.DeleteClientDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class DeleteClientParse extends AbstractParser<DeleteClientDto>{

	@Override
	public DeleteClientDto parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(),
				DeleteClientDto.class);
	}

}
