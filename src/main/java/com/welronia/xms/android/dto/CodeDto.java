/*
 * Extends BasicDTO with one CodeBean info payload, which is null until setInfo is called.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.user.CodeBean;

/**
 * 功能描述：code返回DTO
 * 
 */
public class CodeDto extends BasicDTO {
	private CodeBean info;

	public CodeBean getInfo() {
		return info;
	}

	public void setInfo(CodeBean info) {
		this.info = info;
	}

}
