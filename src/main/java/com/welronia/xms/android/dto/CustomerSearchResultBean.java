/*
 * Extends BasicDTO with one CustomerSearchInfoBean in info, which is null until set.
 */
package com.welronia.xms.android.dto;

public class CustomerSearchResultBean extends BasicDTO{
	private CustomerSearchInfoBean info;

	public CustomerSearchInfoBean getInfo() {
		return info;
	}

	public void setInfo(CustomerSearchInfoBean info) {
		this.info = info;
	}

	
}
