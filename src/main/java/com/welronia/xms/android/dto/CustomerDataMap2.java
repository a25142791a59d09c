package com.welronia.xms.android.dto;

/**
 * Adds only the info payload to BasicDTO; info stays null until set.
 */
public class CustomerDataMap2 extends BasicDTO {

	private CustomerDataMap1 info;

	public CustomerDataMap1 getInfo() {
		return info;
	}

	public void setInfo(CustomerDataMap1 info) {
		this.info = info;
	}

}
