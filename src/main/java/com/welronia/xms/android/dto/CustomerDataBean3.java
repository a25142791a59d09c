package com.welronia.xms.android.dto;

/**
 * Adds only the info payload to BasicDTO; info stays null until set.
 */
public class CustomerDataBean3 extends BasicDTO{

	private CustomerDataBean2 info;


	public CustomerDataBean2 getInfo() {
		return info;
	}

	public void setInfo(CustomerDataBean2 info) {
		this.info = info;
	}
}
