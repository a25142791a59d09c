/*
 * Flat record of six String fields, each stored exactly as set and null until then; nothing here
 * parses, validates or relates them.
 */
package com.welronia.xms.android.dto;

public class ClientServerRecordBean {
	private String recordId;
	private String memberId;
	private String customerRemarkName;
	private String customerMobile;
	/**
	 * createTime is a String with no format checked, so callers must parse it and handle null.
	 */
	private String createTime;
	/**
	 * readStatus is a String, not a boolean, so callers compare its text rather than test it as a
	 * flag.
	 */
	private String readStatus;

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getCustomerRemarkName() {
		return customerRemarkName;
	}

	public void setCustomerRemarkName(String customerRemarkName) {
		this.customerRemarkName = customerRemarkName;
	}

	public String getCustomerMobile() {
		return customerMobile;
	}

	public void setCustomerMobile(String customerMobile) {
		this.customerMobile = customerMobile;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(String readStatus) {
		this.readStatus = readStatus;
	}
}
