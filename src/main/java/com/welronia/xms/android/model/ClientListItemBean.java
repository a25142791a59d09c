/*
 * Holds one client list row of thirteen String fields with plain getters and setters, on top of
 * whatever BasicDTO contributes. Nothing is parsed or validated, so prices, dates and totals stay
 * in whatever text form was assigned.
 */
package com.welronia.xms.android.model;

import com.welronia.xms.android.dto.BasicDTO;

public class ClientListItemBean extends BasicDTO {
	private String id;
	private String buildingPic;
	private String name;
	private String showGold;
	private String canton;
	private String openDate;
	/**
	 * The three price totals and totalPartner are Strings; callers must parse them before
	 * comparing or adding.
	 */
	private String totalGreaterExpectPrice;
	private String totalEqualExpectPrice;
	private String totalLessExpectPrice;
	private String totalPartner;
	private String reason;
	/**
	 * This is the only field with an initial value. It starts as "" instead of null, so
	 * getAveragePrice returns "" until a setter assigns something else.
	 */
	private String averagePrice="";
	private String openPrice;
	
	/**
	 * Returns "" rather than null when never set, unless null is passed to setAveragePrice.
	 */
	public String getAveragePrice() {
		return averagePrice;
	}
	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}
	public String getBuildingPic() {
		return buildingPic;
	}
	public void setBuildingPic(String buildingPic) {
		this.buildingPic = buildingPic;
	}
	public String getCanton() {
		return canton;
	}
	public void setCanton(String canton) {
		this.canton = canton;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * The open date is a raw String; no date format is applied here.
	 */
	public String getOpenDate() {
		return openDate;
	}
	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}
	public String getOpenPrice() {
		return openPrice;
	}
	public void setOpenPrice(String openPrice) {
		this.openPrice = openPrice;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getShowGold() {
		return showGold;
	}
	public void setShowGold(String showGold) {
		this.showGold = showGold;
	}
	public String getTotalEqualExpectPrice() {
		return totalEqualExpectPrice;
	}
	public void setTotalEqualExpectPrice(String totalEqualExpectPrice) {
		this.totalEqualExpectPrice = totalEqualExpectPrice;
	}
	public String getTotalGreaterExpectPrice() {
		return totalGreaterExpectPrice;
	}
	public void setTotalGreaterExpectPrice(String totalGreaterExpectPrice) {
		this.totalGreaterExpectPrice = totalGreaterExpectPrice;
	}
	public String getTotalLessExpectPrice() {
		return totalLessExpectPrice;
	}
	public void setTotalLessExpectPrice(String totalLessExpectPrice) {
		this.totalLessExpectPrice = totalLessExpectPrice;
	}
	public String getTotalPartner() {
		return totalPartner;
	}
	public void setTotalPartner(String totalPartner) {
		this.totalPartner = totalPartner;
	}
	
}
