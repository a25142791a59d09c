/*
 * Extends BasicDTO with a Result info payload, which is null until set.
 */
package com.welronia.xms.android.dto;

public class CodeScanDataDto extends BasicDTO {
	private Result info;

	public Result getInfo() {
		return info;
	}

	public void setInfo(Result info) {
		this.info = info;
	}
	
	
}
