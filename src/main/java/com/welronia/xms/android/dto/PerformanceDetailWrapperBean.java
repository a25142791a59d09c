/*
 * Wraps another BasicDTO, so the consultant list is reached through getInfo().getInfo(), and
 * either level may be null.
 */
package com.welronia.xms.android.dto;

public class PerformanceDetailWrapperBean extends BasicDTO {
	private PerformanceDetailResultBean info;

	public PerformanceDetailResultBean getInfo() {
		return info;
	}

	public void setInfo(PerformanceDetailResultBean info) {
		this.info = info;
	}

}
