/*
 * Fills an OrderListInfoDTO wrapper from the response via fastjson and hands back only its nested
 * OrderListResultDTO.
 */
package com.welronia.xms.android.parser.order;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.media.OrderListInfoDTO;
import com.welronia.xms.android.dto.media.OrderListResultDTO;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

/**
 * 描述：媒体中心-下单订单
 */
public class OrderListParser extends AbstractParser<OrderListResultDTO> {

	@Override
	public OrderListResultDTO parse(JSONObject json) throws JSONParserException {
		OrderListInfoDTO mOrderListInfoDTO = JSON.parseObject(json.toString(), OrderListInfoDTO.class);
		
		// The wrapper is dropped after this; the caller sees only what getInfo returns.
		return mOrderListInfoDTO.getInfo();
	}

}
