/*
 * Reads share content by binding the response to the ShareConentInfoDTO envelope and returning its
 * inner CommonKeyValueBean, so callers never see the wrapper.
 */
package com.welronia.xms.android.parser.media;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.media.CommonKeyValueBean;
import com.welronia.xms.android.dto.media.ShareConentInfoDTO;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class ShareContentParser extends AbstractParser<CommonKeyValueBean> {

	@Override
	public CommonKeyValueBean parse(JSONObject response)
			throws JSONParserException {
		ShareConentInfoDTO responesDTO = JSON.parseObject(
				response.toString(), ShareConentInfoDTO.class);
		// No check is made on the envelope before getInfo is called.
		return responesDTO.getInfo();
	}

}
