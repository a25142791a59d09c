/*
 * Adds one string, info, to BasicDTO's resultCode and resultInfo; it stays null until set.
 */
package com.welronia.xms.android.dto;

public class AddTagBean extends BasicDTO {
	private String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
