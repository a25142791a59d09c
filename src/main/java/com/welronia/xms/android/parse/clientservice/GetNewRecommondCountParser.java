/*
 * Reads a count response into GetRecommondResultCount. Unlike most sibling parsers, it swallows
 * any binding error, logs a fixed message and hands back null instead.
 */
package com.welronia.xms.android.parse.clientservice;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.GetRecommondResultCount;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.parser.AbstractParser;
import com.welronia.xms.android.util.LogUtil;

import org.json.JSONObject;

/**
 * 获取推荐客户数量解析类
 */
public class GetNewRecommondCountParser extends
        AbstractParser<GetRecommondResultCount> {

    private static final String TAG = "GetNewRecommondCountParser";

    @Override
    public GetRecommondResultCount parse(JSONObject json)
            throws JSONParserException {
        GetRecommondResultCount mGRdto = null;
        // Any exception is caught here, including NullPointerException for a null json, so callers
        // must check the result for null.
        try {
            mGRdto = JSON.parseObject(json.toString(), GetRecommondResultCount.class);
        } catch (Exception e) {
            LogUtil.e(TAG, "获取推荐客户数量解析时出错！！！！");
        }
        return mGRdto;
    }

}
