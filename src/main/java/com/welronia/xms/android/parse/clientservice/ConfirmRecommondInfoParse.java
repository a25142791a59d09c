/*
 * Binds a server response to SubmitRecResultBean by turning the org.json JSONObject back into text
 * and handing it to fastjson; a null json throws NullPointerException.
 */
package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.SubmitRecResultBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class ConfirmRecommondInfoParse extends AbstractParser<SubmitRecResultBean>{

	@Override
	public SubmitRecResultBean parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(),
				SubmitRecResultBean.class);
	}
	
}
