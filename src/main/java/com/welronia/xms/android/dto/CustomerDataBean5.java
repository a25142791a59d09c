package com.welronia.xms.android.dto;

/**
 * Adds only the info payload to BasicDTO; info stays null until set.
 */
public class CustomerDataBean5 extends BasicDTO{
     private CustomerDataBean4 info;

	public CustomerDataBean4 getInfo() {
		return info;
	}

	public void setInfo(CustomerDataBean4 info) {
		this.info = info;
	}
}
