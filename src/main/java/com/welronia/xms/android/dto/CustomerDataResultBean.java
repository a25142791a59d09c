/*
 * Extends BasicDTO with one CustomerDataInfoBean in info, which is null until set.
 */
package com.welronia.xms.android.dto;

public class CustomerDataResultBean extends BasicDTO{

	private CustomerDataInfoBean info;


	public CustomerDataInfoBean getInfo() {
		return info;
	}

	public void setInfo(CustomerDataInfoBean info) {
		this.info = info;
	}
}
