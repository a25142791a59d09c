package com.welronia.xms.android.dto;

/**
 * Adds one SubmitRecInfoBean payload to BasicDTO; info is null until set.
 */
public class SubmitRecResultBean extends BasicDTO {

	private SubmitRecInfoBean info;

	public SubmitRecInfoBean getInfo() {
		return info;
	}

	public void setInfo(SubmitRecInfoBean info) {
		this.info = info;
	}

}
