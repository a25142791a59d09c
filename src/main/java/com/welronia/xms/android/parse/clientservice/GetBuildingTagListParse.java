/*
 * Maps the response JSONObject onto MenuItemInfoResultBean with fastjson after converting it to a
 * string. Errors raised while binding are unchecked, so they escape the declared
 * JSONParserException.
 */
package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.MenuItemInfoResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetBuildingTagListParse extends AbstractParser<MenuItemInfoResultBean> {

	@Override
	public MenuItemInfoResultBean parse(JSONObject json) throws JSONParserException {

		return JSON.parseObject(json.toString(),
				MenuItemInfoResultBean.class);
	}

}
