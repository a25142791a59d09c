/*
 * Builds a GetNotBindCustormerDto from a response JSONObject by passing the object's JSON text to
 * fastjson. A null argument fails with NullPointerException before fastjson is reached.
 */
package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.clientservice.GetNotBindCustormerDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetNotBindCustormerParse extends AbstractParser<GetNotBindCustormerDto>{

	@Override
	public GetNotBindCustormerDto parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(),
				GetNotBindCustormerDto.class);
	}

}
