/*
 * Binds a response JSONObject to the HouseSourcesWrapper model, not a DTO, again by handing
 * org.json text to fastjson. Binding errors are unchecked and reach the caller.
 */
package com.welronia.xms.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.model.HouseSourcesWrapper;

import org.json.JSONObject;

/**
 *         房源快照 快照解析
 * 
 */
public class HouseSourcesWrapperParser extends
		AbstractParser<HouseSourcesWrapper> {
	/**
	 * 解析
	 */
	@Override
	public HouseSourcesWrapper parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), HouseSourcesWrapper.class);
	}
}
