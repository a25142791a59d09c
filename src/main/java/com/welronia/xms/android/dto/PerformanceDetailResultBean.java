/*
 * Extends BasicDTO with info as a list of PerformanceDetailConsultantBean. It is also nested as
 * the info of PerformanceDetailWrapperBean.
 */
package com.welronia.xms.android.dto;

import java.util.ArrayList;

public class PerformanceDetailResultBean extends BasicDTO {
	private ArrayList<PerformanceDetailConsultantBean> info;

	public ArrayList<PerformanceDetailConsultantBean> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<PerformanceDetailConsultantBean> info) {
		this.info = info;
	}

}
