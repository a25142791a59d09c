/*
 * Deserializes a response JSONObject into a UserAllOrderInfoDto with fastjson, mapping the whole
 * object without unwrapping.
 */
package com.welronia.xms.android.parser.user;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.order.UserAllOrderInfoDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

//客户管理：获取客户关联的所有订单及状态
public class GetUserAllOrderParser extends AbstractParser<UserAllOrderInfoDto> {

	@Override
	public UserAllOrderInfoDto parse(JSONObject json) throws JSONParserException {
		
		// An empty object yields a UserAllOrderInfoDto whose properties keep their defaults.
		return JSON.parseObject(json.toString(), UserAllOrderInfoDto.class);
	}

}
