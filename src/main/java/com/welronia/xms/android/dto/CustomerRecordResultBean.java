/*
 * Extends BasicDTO with one CustomerRecordInfoBean in info, which is null until set.
 */
package com.welronia.xms.android.dto;

public class CustomerRecordResultBean extends BasicDTO {
	private CustomerRecordInfoBean info;

	public CustomerRecordInfoBean getInfo() {
		return info;
	}

	public void setInfo(CustomerRecordInfoBean info) {
		this.info = info;
	}
}
