/*
 * Reads a response JSONObject into the HouseTableWrapper model by serializing it again for
 * fastjson. The whole object is bound, not one nested key.
 */
package com.welronia.xms.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.model.HouseTableWrapper;

import org.json.JSONObject;

/**
 * 房源快照
 * 
 */
public class HouseTableWrapperParser extends
		AbstractParser<HouseTableWrapper> {
	/**
	 * 解析
	 */
	@Override
	public HouseTableWrapper parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), HouseTableWrapper.class);
	}
}
