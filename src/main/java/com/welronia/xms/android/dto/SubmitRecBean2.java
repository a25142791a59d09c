package com.welronia.xms.android.dto;

/**
 * Adds one SubmitRecBean1 payload to BasicDTO; info is null until set.
 */
public class SubmitRecBean2 extends BasicDTO {

	private SubmitRecBean1 info;

	public SubmitRecBean1 getInfo() {
		return info;
	}

	public void setInfo(SubmitRecBean1 info) {
		this.info = info;
	}

}
