/*
 * Holds one customer as eleven String fields filled only through setters; each getter returns its
 * field exactly as stored, with no default, trimming or conversion, so an unset field reads as
 * null.
 */
package com.welronia.xms.android.dto;

/**
 * Every field is a String, including callInTimes and the register date, so callers must parse
 * counts and dates and handle null.
 */
public class CustomerSearchItemBean {
	/**
	 * customerId is the only identifier here; nothing checks that it is present or unique across
	 * items.
	 */
	private String customerId;
	/**
	 * customerRemarkName and customerRemark are two separate fields, and setting one never changes
	 * the other.
	 */
	private String customerRemarkName;
	private String customerMobile;
	private String customerRegisterDate;
	/**
	 * intention is free text as stored; no set of allowed values is checked here.
	 */
	private String intention;
	private String callInTimes;
	private String customerRemark;
	/**
	 * isImportantCustomer is a String, not a boolean. Its getter is getIsImportantCustomer, so the
	 * bean property keeps the is prefix, unlike the boolean accessor on CustomerDataConfigBean.
	 */
	private String isImportantCustomer;
	/**
	 * customerImageUrl is kept as raw text and is not parsed or checked as a URL, so callers must
	 * handle null, empty or malformed values.
	 */
	private String customerImageUrl;
	private String shareSource;
	/**
	 * customerDealStatus is a String, so callers compare its text and handle null.
	 */
	private String customerDealStatus;

	public String getCallInTimes() {
		return callInTimes;
	}

	public void setCallInTimes(String callInTimes) {
		this.callInTimes = callInTimes;
	}

	public String getIntention() {
		return intention;
	}

	public void setIntention(String intention) {
		this.intention = intention;
	}

	public String getCustomerRemark() {
		return customerRemark;
	}

	public void setCustomerRemark(String customerRemark) {
		this.customerRemark = customerRemark;
	}

	public String getIsImportantCustomer() {
		return isImportantCustomer;
	}

	public void setIsImportantCustomer(String isImportantCustomer) {
		this.isImportantCustomer = isImportantCustomer;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerRemarkName() {
		return customerRemarkName;
	}

	public void setCustomerRemarkName(String customerRemarkName) {
		this.customerRemarkName = customerRemarkName;
	}

	public String getCustomerImageUrl() {
		return customerImageUrl;
	}

	public void setCustomerImageUrl(String customerImageUrl) {
		this.customerImageUrl = customerImageUrl;
	}

	public String getShareSource() {
		return shareSource;
	}

	public void setShareSource(String shareSource) {
		this.shareSource = shareSource;
	}

	public String getCustomerMobile() {
		return customerMobile;
	}

	public void setCustomerMobile(String customerMobile) {
		this.customerMobile = customerMobile;
	}

	public String getCustomerRegisterDate() {
		return customerRegisterDate;
	}

	public void setCustomerRegisterDate(String customerRegisterDate) {
		this.customerRegisterDate = customerRegisterDate;
	}

	public String getCustomerDealStatus() {
		return customerDealStatus;
	}

	public void setCustomerDealStatus(String customerDealStatus) {
		this.customerDealStatus = customerDealStatus;
	}
}
