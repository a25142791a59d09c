/*
 * Wraps a parsed fastjson object and reads resultCode, resultInfo and info from it.
 */
package com.welronia.xms.android.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 接口结果用json格式
 */
public class JSONResult implements IcdType {
	/**请求返回的json数据*/
	private JSONObject json;
	
	public JSONResult(JSONObject json) {
		this.json = json;
	}
	
	public JSONObject getJson() {
		return json;
	}
	
	/**
	 * A null json gives -1; fastjson's getIntValue gives 0 when the key is absent.
	 */
	public int getResultCode() {
		return json == null ? -1 : json.getIntValue("resultCode");
	}

	public String getResultInfo() {
		return json == null ? null : json.getString("resultInfo");
	}

	/**
	 * A null json gives a new empty object, but a present json without "info" passes through
	 * whatever fastjson returns for that key.
	 */
	public JSONObject getDataOfJSONObject() {
		return json == null ? new JSONObject() : json.getJSONObject("info");
	}
	
	public JSONArray getDataOfJSONArray() {
		return json == null ? new JSONArray() : json.getJSONArray("info");
	}
}
