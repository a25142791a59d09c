/*
 * Serializable list of consultant members plus two String markers for new members.
 */
package com.welronia.xms.android.model;

import java.util.List;

public class ConsultantUserResult implements IcdType {

	private String newMembers;// 是否存在新会员，返回：true 或 false
	/**
	 * Kept as a String, so it must be parsed to an int before being used as an index into members.
	 */
	private String newMemberIndex;// 如果newMembers=true，则此字段为第一个新会员所在位置index
	private List<ConsultantUserInfo> members; // 会员列表

	public String getNewMembers() {
		return newMembers;
	}

	public void setNewMembers(String newMembers) {
		this.newMembers = newMembers;
	}

	public String getNewMemberIndex() {
		return newMemberIndex;
	}

	public void setNewMemberIndex(String newMemberIndex) {
		this.newMemberIndex = newMemberIndex;
	}

	/**
	 * Returns the stored list, not a copy.
	 */
	public List<ConsultantUserInfo> getMembers() {
		return members;
	}

	public void setMembers(List<ConsultantUserInfo> members) {
		this.members = members;
	}

}
