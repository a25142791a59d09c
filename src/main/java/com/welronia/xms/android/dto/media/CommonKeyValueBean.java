/*
 * Key-value pair of two Strings that also implements IcdType; nothing ties the key to the value,
 * and either may be null.
 */
package com.welronia.xms.android.dto.media;

import com.welronia.xms.android.model.IcdType;

public class CommonKeyValueBean implements IcdType {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
