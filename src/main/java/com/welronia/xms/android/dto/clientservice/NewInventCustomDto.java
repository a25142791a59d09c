/*
 * Extends BasicDTO with an info payload typed as a plain String, null until set.
 */
package com.welronia.xms.android.dto.clientservice;

import com.welronia.xms.android.dto.BasicDTO;

public class NewInventCustomDto extends BasicDTO {
	private String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
