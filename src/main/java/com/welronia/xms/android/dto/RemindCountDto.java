package com.welronia.xms.android.dto;

import java.util.List;

public class RemindCountDto extends BasicDTO {
	/**
	 * info is public and may be null rather than an empty list.
	 */
	public List<RemindCountBean1> info;

	public List<RemindCountBean1> getInfo() {
		return info;
	}

	public void setInfo(List<RemindCountBean1> info) {
		this.info = info;
	}
}
