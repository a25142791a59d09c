/*
 * Parses a response JSONObject into a CodeScanDataDto, bridging org.json to fastjson through the
 * object's text.
 */
package com.welronia.xms.android.parser.user;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.CodeScanDataDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class CodeScanDataDtoParser extends AbstractParser<CodeScanDataDto> {

    @Override
    public CodeScanDataDto parse(JSONObject json) throws JSONParserException {

        // Type mismatches throw fastjson's unchecked exception rather than JSONParserException.
        return JSON.parseObject(json.toString(), CodeScanDataDto.class);
    }

}
