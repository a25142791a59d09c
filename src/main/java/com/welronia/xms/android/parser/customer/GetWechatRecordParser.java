package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.GetWechatRecordBean2;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetWechatRecordParser extends AbstractParser<GetWechatRecordBean2>{

	@Override
	public GetWechatRecordBean2 parse(JSONObject response)
			throws JSONParserException {
		// Keys with no matching bean property are ignored, and keys that are absent leave the
		// bean's defaults in place.
		GetWechatRecordBean2 mGetWechatRecordBean2 =JSON.parseObject(response.toString(), GetWechatRecordBean2.class);
		return mGetWechatRecordBean2;
	}

}
