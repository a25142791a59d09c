/*
 * Binds a response JSONObject to UploadScreenshotDto by handing its JSON text to fastjson. Binding
 * errors escape as unchecked exceptions, not JSONParserException.
 */
package com.welronia.xms.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.UploadScreenshotDto;
import com.welronia.xms.android.error.JSONParserException;

import org.json.JSONObject;

public class UploadScreenshotParser extends AbstractParser<UploadScreenshotDto> {

	@Override
	public UploadScreenshotDto parse(JSONObject json)
			throws JSONParserException {

		return JSON.parseObject(json.toString(), UploadScreenshotDto.class);

	}

}
