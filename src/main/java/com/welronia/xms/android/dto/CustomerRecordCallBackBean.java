/*
 * Holds call-back data: the next call time, the call-back times, and the latest call-back time and
 * remark. All of these are unchecked Strings.
 */
package com.welronia.xms.android.dto;

public class CustomerRecordCallBackBean {
	private String nextCallTime;
	/**
	 * Like every field here this is a String, so any numeric use needs parsing by the caller, and
	 * null or malformed text is not rejected.
	 */
	private String callBackTimes;
	private String recentyCallBackTime;
	private String recentyCallBackRemark;

	public String getNextCallTime() {
		return nextCallTime;
	}

	public void setNextCallTime(String nextCallTime) {
		this.nextCallTime = nextCallTime;
	}

	public String getCallBackTimes() {
		return callBackTimes;
	}

	public void setCallBackTimes(String callBackTimes) {
		this.callBackTimes = callBackTimes;
	}

	public String getRecentyCallBackTime() {
		return recentyCallBackTime;
	}

	public void setRecentyCallBackTime(String recentyCallBackTime) {
		this.recentyCallBackTime = recentyCallBackTime;
	}

	public String getRecentyCallBackRemark() {
		return recentyCallBackRemark;
	}

	public void setRecentyCallBackRemark(String recentyCallBackRemark) {
		this.recentyCallBackRemark = recentyCallBackRemark;
	}
}
