package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.SubmitRecBean2;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class ConfirmRecommondInfoParse extends AbstractParser<SubmitRecBean2>{

	@Override
	public SubmitRecBean2 parse(JSONObject json) throws JSONParserException {
		// Binding errors from fastjson are unchecked and pass through unwrapped, not as the
		// declared JSONParserException.
		SubmitRecBean2 mGRdto = JSON.parseObject(json.toString(),
				SubmitRecBean2.class);
		return mGRdto;
	}
	
}
