package com.welronia.xms.android.dto;

import java.util.ArrayList;

/**
 * Keeps call and visit entries in separate lists. Either is null, not empty, until set.
 */
public class FollowBean5 {
	private ArrayList<FollowBean2> call;
	private ArrayList<FollowBean2> visit;

	public ArrayList<FollowBean2> getCall() {
		return call;
	}

	public void setCall(ArrayList<FollowBean2> call) {
		this.call = call;
	}

	public ArrayList<FollowBean2> getVisit() {
		return visit;
	}

	public void setVisit(ArrayList<FollowBean2> visit) {
		this.visit = visit;
	}

}
