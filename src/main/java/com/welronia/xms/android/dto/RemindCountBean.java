/*
 * Holds one reminder-count entry, a message type id paired with a message number. Both are public
 * and are kept as strings exactly as set.
 */
package com.welronia.xms.android.dto;

public class RemindCountBean {
	public String remindMessageTypeId;
	public String remindMessageNo;

	public String getRemindMessageTypeId() {
		return remindMessageTypeId;
	}

	public void setRemindMessageTypeId(String remindMessageTypeId) {
		this.remindMessageTypeId = remindMessageTypeId;
	}

	public String getRemindMessageNo() {
		return remindMessageNo;
	}

	public void setRemindMessageNo(String remindMessageNo) {
		this.remindMessageNo = remindMessageNo;
	}

}
