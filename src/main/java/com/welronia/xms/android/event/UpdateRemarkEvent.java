/*
 * Event whose success flag is fixed by the constructor, while customerId and markInfoString are
 * set afterwards and stay null if the sender never sets them.
 */
package com.welronia.xms.android.event;

public class UpdateRemarkEvent {
	private String customerId;
	private String markInfoString;
	private boolean success;

	public UpdateRemarkEvent(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getMarkInfoString() {
		return markInfoString;
	}

	public void setMarkInfoString(String markInfoString) {
		this.markInfoString = markInfoString;
	}
}
