/*
 * Produces an AddTagBean by handing the response text to fastjson; the top level, including any
 * result code, binds as it stands.
 */
package com.welronia.xms.android.parser.consultant;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.AddTagBean;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class AddConsultantTagParser extends AbstractParser<AddTagBean> {

	@Override
	public AddTagBean parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), AddTagBean.class);
	}

}
