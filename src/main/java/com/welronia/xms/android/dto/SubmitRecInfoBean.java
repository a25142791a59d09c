/*
 * Payload carried inside SubmitRecResultBean: a flagInfo String plus the id and name of one
 * member, each null until its own setter stores a value.
 */
package com.welronia.xms.android.dto;

public class SubmitRecInfoBean {
	private String flagInfo;
	private String memberId;
	private String memberName;

	public String getFlagInfo() {
		return flagInfo;
	}

	public void setFlagInfo(String flagInfo) {
		this.flagInfo = flagInfo;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
}
