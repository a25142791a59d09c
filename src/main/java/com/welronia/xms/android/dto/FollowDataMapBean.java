/*
 * Holds two lists of RecordListItembean, call and visit, each null until set; the getters return
 * the stored ArrayList itself, not a copy.
 */
package com.welronia.xms.android.dto;

import java.util.ArrayList;

public class FollowDataMapBean {
	private ArrayList<RecordListItembean> call;
	private ArrayList<RecordListItembean> visit;

	public ArrayList<RecordListItembean> getCall() {
		return call;
	}

	public void setCall(ArrayList<RecordListItembean> call) {
		this.call = call;
	}

	public ArrayList<RecordListItembean> getVisit() {
		return visit;
	}

	public void setVisit(ArrayList<RecordListItembean> visit) {
		this.visit = visit;
	}

}
