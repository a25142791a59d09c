/*
 * Holds four notice values: onlineChipNumber, newBelongsNumber, waitHandleAppointment and
 * preRealNumber. Each is a String with plain accessors, so callers must parse them before
 * comparing or adding, and must handle null until they are set.
 */
package com.welronia.xms.android.dto;

public class ClientsNoticeInfoBean {
	private String onlineChipNumber;
	private String newBelongsNumber;
	private String waitHandleAppointment;
	private String preRealNumber;

	public String getOnlineChipNumber() {
		return onlineChipNumber;
	}
	public void setOnlineChipNumber(String onlineChipNumber) {
		this.onlineChipNumber = onlineChipNumber;
	}
	public String getNewBelongsNumber() {
		return newBelongsNumber;
	}
	public void setNewBelongsNumber(String newBelongsNumber) {
		this.newBelongsNumber = newBelongsNumber;
	}
	public String getWaitHandleAppointment() {
		return waitHandleAppointment;
	}
	public void setWaitHandleAppointment(String waitHandleAppointment) {
		this.waitHandleAppointment = waitHandleAppointment;
	}
	public String getPreRealNumber() {
		return preRealNumber;
	}
	public void setPreRealNumber(String preRealNumber) {
		this.preRealNumber = preRealNumber;
	}
}
