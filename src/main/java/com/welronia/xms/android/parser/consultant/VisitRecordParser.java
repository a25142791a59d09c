/*
 * Produces a VisitRecordDto by serializing the org.json input and parsing it again with fastjson;
 * fields without a key stay null or zero.
 */
package com.welronia.xms.android.parser.consultant;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.VisitRecordDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class VisitRecordParser extends AbstractParser<VisitRecordDto> {

	@Override
	public VisitRecordDto parse(JSONObject json) throws JSONParserException {
		return JSON.parseObject(json.toString(), VisitRecordDto.class);
	}

}
