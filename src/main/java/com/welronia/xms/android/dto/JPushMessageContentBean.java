/*
 * Holds two strings, messageType and memberId, read and written through plain getters and setters;
 * both start null.
 */
package com.welronia.xms.android.dto;

public class JPushMessageContentBean {
	private String messageType;
	private String memberId;

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
}
