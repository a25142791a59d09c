/*
 * Flat record of one calculation with seven String fields, stored as set and null until set;
 * nothing here computes anything from them.
 */
package com.welronia.xms.android.dto;

public class CustomerRecordCalculateBean {
	private String calculateTime;
	private String houseType;
	/**
	 * area and totalPrice are Strings, so arithmetic needs parsing first, with null and malformed
	 * text left to callers.
	 */
	private String area;
	private String totalPrice;
	private String payType;
	/**
	 * payMonth is a String count; nothing here links it to payType or checks its range.
	 */
	private String payMonth;
	private String intentionStrength;

	public String getCalculateTime() {
		return calculateTime;
	}

	public void setCalculateTime(String calculateTime) {
		this.calculateTime = calculateTime;
	}

	public String getHouseType() {
		return houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPayMonth() {
		return payMonth;
	}

	public void setPayMonth(String payMonth) {
		this.payMonth = payMonth;
	}

	public String getIntentionStrength() {
		return intentionStrength;
	}

	public void setIntentionStrength(String intentionStrength) {
		this.intentionStrength = intentionStrength;
	}
}
