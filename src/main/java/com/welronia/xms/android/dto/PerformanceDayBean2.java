package com.welronia.xms.android.dto;

/**
 * [导购绩效查询]
 */

public class PerformanceDayBean2 extends BasicDTO {
	/**
	 * Holds a single day-performance record in info. It is null until set.
	 */
	private PerformanceDayBean1 info;

	public PerformanceDayBean1 getInfo() {
		return info;
	}

	public void setInfo(PerformanceDayBean1 info) {
		this.info = info;
	}

}
