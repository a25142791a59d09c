/*
 * Carries a list of reminder-count entries in info, on top of what BasicDTO provides.
 */
package com.welronia.xms.android.dto;

import java.util.List;

public class RemindCountDto extends BasicDTO {
	public List<RemindCountBean> info;

	public List<RemindCountBean> getInfo() {
		return info;
	}

	public void setInfo(List<RemindCountBean> info) {
		this.info = info;
	}
}
