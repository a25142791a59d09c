/*
 * Holds type, count and range as Strings, each null until set; count is text, so callers must
 * parse it before any arithmetic.
 */
package com.welronia.xms.android.dto;

public class SimpleRangeBean {
	private String type;
	private String count;
	private String range;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}
}
