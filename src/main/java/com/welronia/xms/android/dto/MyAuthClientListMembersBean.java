package com.welronia.xms.android.dto;

import java.util.List;

/**
 * Holds a member list, where each entry is a MyAuthClientListMemberBean.
 */
public class MyAuthClientListMembersBean {

	public List<MyAuthClientListMemberBean> members;

	public List<MyAuthClientListMemberBean> getMembers() {
		return members;
	}

	public void setMembers(List<MyAuthClientListMemberBean> members) {
		this.members = members;
	}

}
