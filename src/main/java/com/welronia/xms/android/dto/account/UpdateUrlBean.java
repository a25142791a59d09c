/*
 * Carries one domain String, null until setDomain stores a value.
 */
package com.welronia.xms.android.dto.account;

public class UpdateUrlBean {
	private String domain;

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
}
