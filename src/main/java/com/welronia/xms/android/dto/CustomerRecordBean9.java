package com.welronia.xms.android.dto;

/**
 * Adds only the info payload to BasicDTO; info stays null until set.
 */
public class CustomerRecordBean9 extends BasicDTO {
	private CustomerRecordBean8 info;

	public CustomerRecordBean8 getInfo() {
		return info;
	}

	public void setInfo(CustomerRecordBean8 info) {
		this.info = info;
	}
}
