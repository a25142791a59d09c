/*
 * Holds the two fields every response subclass inherits. Both are strings and stay null until set.
 * IcdType is implemented here, so each subclass is an IcdType as well.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.IcdType;

/**
 * 接口返回的公共部分：resultCode("0"为成功)和resultInfo。
 */
public class BasicDTO implements IcdType {

	private String resultCode;
	private String resultInfo;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(String resultInfo) {
		this.resultInfo = resultInfo;
	}
}
