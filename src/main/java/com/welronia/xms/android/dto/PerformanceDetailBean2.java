package com.welronia.xms.android.dto;

import java.util.ArrayList;

/**
 * Detail rows in info. Set Config.perSortType before sorting them, since compareTo depends on it.
 */
public class PerformanceDetailBean2 extends BasicDTO {
	private ArrayList<PerformanceDetailBean1> info;

	public ArrayList<PerformanceDetailBean1> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<PerformanceDetailBean1> info) {
		this.info = info;
	}

}
