package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.MenuItemInfoBean1;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class GetBuildingTagListParse extends AbstractParser<MenuItemInfoBean1> {

	@Override
	public MenuItemInfoBean1 parse(JSONObject json) throws JSONParserException {

		// A null json throws NullPointerException from toString. Binding failures surface as
		// fastjson's unchecked exception, not JSONParserException.
		MenuItemInfoBean1 mMBean1 = JSON.parseObject(json.toString(),
				MenuItemInfoBean1.class);
		return mMBean1;
	}

}
