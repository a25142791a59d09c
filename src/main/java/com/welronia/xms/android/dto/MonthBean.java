/*
 * Pairs a month string with a choosed flag; the flag starts false, so each new month is
 * unselected.
 */
package com.welronia.xms.android.dto;

public class MonthBean {
	private String month;
	private boolean choosed;

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public boolean isChoosed() {
		return choosed;
	}

	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}
}
