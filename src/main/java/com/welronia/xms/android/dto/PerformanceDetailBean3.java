package com.welronia.xms.android.dto;

/**
 * Wrapper that adds one more info level around the detail list.
 */
public class PerformanceDetailBean3 extends BasicDTO {
	private PerformanceDetailBean2 info;

	public PerformanceDetailBean2 getInfo() {
		return info;
	}

	public void setInfo(PerformanceDetailBean2 info) {
		this.info = info;
	}

}
