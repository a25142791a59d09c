/*
 * Converts the response text into a FollowResultBean through fastjson; the whole document is
 * bound, so any top-level status fields the bean declares are filled too.
 */
package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.FollowResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class CustomerFollowParser extends AbstractParser<FollowResultBean> {

	@Override
	public FollowResultBean parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), FollowResultBean.class);
	}

}
