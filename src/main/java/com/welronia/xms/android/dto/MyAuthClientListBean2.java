package com.welronia.xms.android.dto;

import java.util.List;

/**
 * Holds a member list, where each entry is a MyAuthClientListBean3.
 */
public class MyAuthClientListBean2 {

	public List<MyAuthClientListBean3> members;

	public List<MyAuthClientListBean3> getMembers() {
		return members;
	}

	public void setMembers(List<MyAuthClientListBean3> members) {
		this.members = members;
	}

}
