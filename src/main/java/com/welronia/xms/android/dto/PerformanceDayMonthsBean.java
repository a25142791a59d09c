/*
 * Wraps a list of month strings, and the list stays null until setMonth runs.
 */
package com.welronia.xms.android.dto;

import java.util.ArrayList;

public class PerformanceDayMonthsBean {
	private ArrayList<String> month;

	public ArrayList<String> getMonth() {
		return month;
	}

	public void setMonth(ArrayList<String> month) {
		this.month = month;
	}
}
