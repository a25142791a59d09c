/*
 * Wraps a single statusCode, kept as a String rather than a number.
 */
package com.welronia.xms.android.dto.clientservice;

public class ResultCode {
	private String statusCode;

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
}
