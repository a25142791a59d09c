/*
 * Decides from the type of the info value whether the response carries an update. Only an object
 * value yields an UpdateResultDto, and every other case returns null.
 */
package com.welronia.xms.android.parser;

import com.alibaba.fastjson.JSON;
import com.welronia.xms.android.dto.UpdateResultDto;
import com.welronia.xms.android.error.JSONParserException;
import com.welronia.xms.android.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新解析
 */
public class UpdateResultParser extends AbstractParser<UpdateResultDto> {

    private final String TAG = "UpdateResultParser";

    @Override
    public UpdateResultDto parse(JSONObject json) throws JSONParserException {
        UpdateResultDto obj = null;
        if (json != null) {
            Object info = null;
            try {
                // The get call throws when info is absent; the exception is printed and info stays
                // null.
                info = json.get("info");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (info == null) {
                LogUtil.i(TAG, "Update paser return null!");
                obj = null;
            } else if (info instanceof JSONObject) {
                // info 为对象时有更新
                LogUtil.i(TAG, "obj is not null,exists update apk!");
                // The whole response is bound to UpdateResultDto, not just the info object.
                obj = JSON.parseObject(json.toString(), UpdateResultDto.class);
            } else if (info instanceof String) {
                // info 为字符串时无需更新
                LogUtil.i(TAG, "no update,return null!");
                obj = null;
            }
        }
        // A null json, or an info of some other type such as a number or an array, also returns
        // null here.
        return obj;
    }

}
