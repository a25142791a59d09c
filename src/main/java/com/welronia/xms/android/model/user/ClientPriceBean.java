/*
 * Pairs an id with a message text; both Strings, plain accessors, no checks.
 */
package com.welronia.xms.android.model.user;

public class ClientPriceBean {
	private String id;
	private String message;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
