package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.ClientServerBean3;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class DiffClientServerParser extends AbstractParser<ClientServerBean3>{

	@Override
	public ClientServerBean3 parse(JSONObject json) throws JSONParserException {
		// Nothing checks fields here. Keys absent from the response leave the bean's fields at
		// their initial values.
		ClientServerBean3 mCBean3 = JSON.parseObject(json.toString(),
				ClientServerBean3.class);
		return mCBean3;
	}

}
