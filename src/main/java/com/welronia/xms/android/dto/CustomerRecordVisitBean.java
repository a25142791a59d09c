/*
 * Holds visit data: the next visit time, the visit times, and the latest visit time and remark. It
 * matches CustomerRecordCallBackBean field for field but shares no type with it.
 */
package com.welronia.xms.android.dto;

public class CustomerRecordVisitBean {
	private String nextVisitTime;
	/**
	 * This is kept as a String, so any numeric use needs parsing by the caller, with null and
	 * malformed text left to them.
	 */
	private String visitTimes;
	private String recentyVisitTime;
	private String recentyVisitRemark;

	public String getNextVisitTime() {
		return nextVisitTime;
	}

	public void setNextVisitTime(String nextVisitTime) {
		this.nextVisitTime = nextVisitTime;
	}

	public String getVisitTimes() {
		return visitTimes;
	}

	public void setVisitTimes(String visitTimes) {
		this.visitTimes = visitTimes;
	}

	public String getRecentyVisitTime() {
		return recentyVisitTime;
	}

	public void setRecentyVisitTime(String recentyVisitTime) {
		this.recentyVisitTime = recentyVisitTime;
	}

	public String getRecentyVisitRemark() {
		return recentyVisitRemark;
	}

	public void setRecentyVisitRemark(String recentyVisitRemark) {
		this.recentyVisitRemark = recentyVisitRemark;
	}
}
