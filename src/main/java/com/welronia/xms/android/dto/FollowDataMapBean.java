package com.welronia.xms.android.dto;

import java.util.ArrayList;

/**
 * Keeps call and visit entries in separate lists. Either is null, not empty, until set.
 */
public class FollowDataMapBean {
	private ArrayList<RecordListbean2> call;
	private ArrayList<RecordListbean2> visit;

	public ArrayList<RecordListbean2> getCall() {
		return call;
	}

	public void setCall(ArrayList<RecordListbean2> call) {
		this.call = call;
	}

	public ArrayList<RecordListbean2> getVisit() {
		return visit;
	}

	public void setVisit(ArrayList<RecordListbean2> visit) {
		this.visit = visit;
	}

}
