/*
 * Holds consultant fields and customer fields side by side as seven Strings, each stored as set
 * and null until set, with no checks between them.
 */
package com.welronia.xms.android.dto;

public class ClientsBelongToInfoBean {
	/**
	 * bound is a String, not a boolean, so callers must compare its text and handle null.
	 */
	private String bound;
	private String consultantId;
	private String consultantName;
	private String consultantMobile;
	private String customerId;
	private String customerName;
	/**
	 * customerIsRegister is likewise a String flag, and nothing here ties it to customerId or
	 * keeps the two consistent.
	 */
	private String customerIsRegister;

	public String getBound() {
		return bound;
	}

	public void setBound(String bound) {
		this.bound = bound;
	}

	public String getConsultantId() {
		return consultantId;
	}

	public void setConsultantId(String consultantId) {
		this.consultantId = consultantId;
	}

	public String getConsultantName() {
		return consultantName;
	}

	public void setConsultantName(String consultantName) {
		this.consultantName = consultantName;
	}

	public String getConsultantMobile() {
		return consultantMobile;
	}

	public void setConsultantMobile(String consultantMobile) {
		this.consultantMobile = consultantMobile;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerIsRegister() {
		return customerIsRegister;
	}

	public void setCustomerIsRegister(String customerIsRegister) {
		this.customerIsRegister = customerIsRegister;
	}
}
