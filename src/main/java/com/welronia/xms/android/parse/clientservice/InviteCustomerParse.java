/*
 * Produces an InviteCustomerDto from a response JSONObject: the object is written out as JSON
 * text, and fastjson fills the DTO properties whose names match the keys.
 */
package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.clientservice.InviteCustomerDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class InviteCustomerParse extends AbstractParser<InviteCustomerDto> {

	@Override
	public InviteCustomerDto parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(),
				InviteCustomerDto.class);
	}

}
