/*
 * Adds one sysTime string to BasicDTO; it stays null until set.
 */
package com.welronia.xms.android.dto;

public class MultiChatResultBean extends BasicDTO {
	private String sysTime;

	public String getSysTime() {
		return sysTime;
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}
}
