/*
 * Holds one visit row, a date and the count of pages viewed that day, both as Strings, so the
 * count must be parsed before any arithmetic.
 */
package com.welronia.xms.android.dto;

public class BuyHouseMoneyWechatRecordVisitBean {
	private String wapVisitDate;//用户访问的日期
	private String wapVisitDayPages;//用户访问日期的浏览次数
	public String getWapVisitDate() {
		return wapVisitDate;
	}
	public void setWapVisitDate(String wapVisitDate) {
		this.wapVisitDate = wapVisitDate;
	}
	public String getWapVisitDayPages() {
		return wapVisitDayPages;
	}
	public void setWapVisitDayPages(String wapVisitDayPages) {
		this.wapVisitDayPages = wapVisitDayPages;
	}
}
