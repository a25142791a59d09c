/*
 * Maps a parsed server response straight onto GetUserDataItemDetailResultBean, with no unwrapping
 * or checks of its own.
 */
package com.welronia.xms.android.parser.customer;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.GetUserDataItemDetailResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

/**
 * 获取完成信息详情Parser
 */
public class GetUserDataItemDetailParser extends
		AbstractParser<GetUserDataItemDetailResultBean> {

	@Override
	public GetUserDataItemDetailResultBean parse(JSONObject response)
			throws JSONParserException {
		// The org.json tree is turned back into text because fastjson binds from a string, not
		// from that tree.
		return JSON.parseObject(response
				.toString(), GetUserDataItemDetailResultBean.class);
	}

}
