/*
 * Extends BasicDTO with one CustomerDataConfigMap in info, which is null until set.
 */
package com.welronia.xms.android.dto;

public class CustomerDataResultMap extends BasicDTO {

	private CustomerDataConfigMap info;

	public CustomerDataConfigMap getInfo() {
		return info;
	}

	public void setInfo(CustomerDataConfigMap info) {
		this.info = info;
	}

}
