/*
 * Pairs a customerStatus String with a customerNo String; both stay null until set, and the
 * accessors only read or replace them.
 */
package com.welronia.xms.android.dto;

public class SubcriptionStateCountItemBean {
	private String customerStatus;
	private String customerNo;

	public String getCustomerStatus() {
		return customerStatus;
	}

	public void setCustomerStatus(String customerStatus) {
		this.customerStatus = customerStatus;
	}

	public String getCustomerNo() {
		return customerNo;
	}

	public void setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
	}
}
