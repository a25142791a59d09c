/*
 * Wraps one PerformanceDayMonthsBean as the info of a BasicDTO response; it is null until setInfo
 * runs.
 */
package com.welronia.xms.android.dto;

/**
 * [导购绩效查询]
 */

public class PerformanceDayResultBean extends BasicDTO {
	private PerformanceDayMonthsBean info;

	public PerformanceDayMonthsBean getInfo() {
		return info;
	}

	public void setInfo(PerformanceDayMonthsBean info) {
		this.info = info;
	}

}
