package com.welronia.xms.android.dto;

/**
 * Adds only the info payload to BasicDTO; info stays null until set.
 */
public class CustomerSearchBean3 extends BasicDTO{
	private CustomerSearchBean2 info;

	public CustomerSearchBean2 getInfo() {
		return info;
	}

	public void setInfo(CustomerSearchBean2 info) {
		this.info = info;
	}

	
}
