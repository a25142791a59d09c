/*
 * Holder for one payment entry. money, payAll and payTime are strings stored as set with no
 * parsing, so sums need conversion first, and unset values read as null.
 */
package com.welronia.xms.android.dto;

public class BuyHousePayBean {
	private String money;
	private String payAll;
	private String payTime;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPayAll() {
		return payAll;
	}

	public void setPayAll(String payAll) {
		this.payAll = payAll;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
}
