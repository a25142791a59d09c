/*
 * Extends BasicDTO with one CustomerDataTagsBean in info, which is null until set.
 */
package com.welronia.xms.android.dto;

public class CustomerDataTagsResultBean extends BasicDTO{
     private CustomerDataTagsBean info;

	public CustomerDataTagsBean getInfo() {
		return info;
	}

	public void setInfo(CustomerDataTagsBean info) {
		this.info = info;
	}
}
