/*
 * Serializable record of a chat session with a customer, holding consultant, member and session
 * ids plus the customer's image URL and remark name, all as Strings.
 */
package com.welronia.xms.android.model;

public class HaveChattedClientInfo implements IcdType{

	/**
	 * Every field starts as null.
	 */
	private String consultantId;

	private String customerImageUrl;
	
	private String customerRemarkName;
	
	/**
	 * The session, member and consultant ids are plain Strings, and nothing here checks that they
	 * are present or well-formed.
	 */
	private String sessionId;
	
	private String memberId;

	public String getConsultantId() {
		return consultantId;
	}

	public void setConsultantId(String consultantId) {
		this.consultantId = consultantId;
	}

	public String getCustomerImageUrl() {
		return customerImageUrl;
	}

	public void setCustomerImageUrl(String customerImageUrl) {
		this.customerImageUrl = customerImageUrl;
	}

	public String getCustomerRemarkName() {
		return customerRemarkName;
	}

	public void setCustomerRemarkName(String customerRemarkName) {
		this.customerRemarkName = customerRemarkName;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
}
