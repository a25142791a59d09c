/*
 * Maps a response JSONObject onto a BuildingNameDto with fastjson after printing it to text.
 */
package com.welronia.xms.android.parser.user;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.BuildingNameDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;

import org.json.JSONObject;

public class BuildingNameParser extends AbstractParser<BuildingNameDto> {

    @Override
    public BuildingNameDto parse(JSONObject json) throws JSONParserException {

        // Missing keys leave the matching properties at their defaults instead of failing.
        return JSON.parseObject(json.toString(), BuildingNameDto.class);
    }

}
