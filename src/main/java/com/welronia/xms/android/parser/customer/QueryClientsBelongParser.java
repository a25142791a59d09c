package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.ClientsBelongToBean2;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class QueryClientsBelongParser extends AbstractParser<ClientsBelongToBean2>{

	@Override
	public ClientsBelongToBean2 parse(JSONObject response)
			throws JSONParserException {
		// The whole response body becomes the bean; nothing is unwrapped, so bean properties must
		// match the top-level keys.
		ClientsBelongToBean2 CBdto =JSON.parseObject(response.toString(), ClientsBelongToBean2.class);
		return CBdto;
	}

}
