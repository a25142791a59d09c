/*
 * Holds an ArrayList of Members beside a lastUpdateTime String; the setter takes only an
 * ArrayList, and both fields stay null until set.
 */
package com.welronia.xms.android.dto.clientservice;

import java.util.ArrayList;

/**
 * 未绑定客户列表和最后更新时间。
 */
public class Result {

	private ArrayList<Members> members;
	private String lastUpdateTime;

	public ArrayList<Members> getMembers() {
		return members;
	}

	public void setMembers(ArrayList<Members> members) {
		this.members = members;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
}
