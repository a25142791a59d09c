/*
 * Holds one house row tied to a purchase change. It carries the house's name, identifier, unit and
 * room, a choose order, and the change's type, reason and currency amount. Each value is a String
 * with a bare getter and setter and no checks, so every field is null until its setter runs.
 */
package com.welronia.xms.android.dto;

public class BuyHouseMoneyWechatRecordHouseBean {
	private String houseSourceUnit;
	private String houseSourceRoom;
	/**
	 * Kept as text rather than a number, so any ordering or arithmetic on it needs parsing by the
	 * caller.
	 */
	private String chooseOrder;
	private String houseSourceName;
	private String houseSourceId;
	/**
	 * The three purchase-change fields are set on their own, and nothing here keeps them
	 * consistent with one another.
	 */
	private String purchaseChangeType;
	private String purchaseChangeReason;
	private String purchaseChangeCurrency;
	public String getHouseSourceUnit() {
		return houseSourceUnit;
	}
	public void setHouseSourceUnit(String houseSourceUnit) {
		this.houseSourceUnit = houseSourceUnit;
	}
	public String getHouseSourceRoom() {
		return houseSourceRoom;
	}
	public void setHouseSourceRoom(String houseSourceRoom) {
		this.houseSourceRoom = houseSourceRoom;
	}
	public String getChooseOrder() {
		return chooseOrder;
	}
	public void setChooseOrder(String chooseOrder) {
		this.chooseOrder = chooseOrder;
	}
	public String getHouseSourceName() {
		return houseSourceName;
	}
	public void setHouseSourceName(String houseSourceName) {
		this.houseSourceName = houseSourceName;
	}
	public String getHouseSourceId() {
		return houseSourceId;
	}
	public void setHouseSourceId(String houseSourceId) {
		this.houseSourceId = houseSourceId;
	}
	public String getPurchaseChangeType() {
		return purchaseChangeType;
	}
	public void setPurchaseChangeType(String purchaseChangeType) {
		this.purchaseChangeType = purchaseChangeType;
	}
	public String getPurchaseChangeReason() {
		return purchaseChangeReason;
	}
	public void setPurchaseChangeReason(String purchaseChangeReason) {
		this.purchaseChangeReason = purchaseChangeReason;
	}
	public String getPurchaseChangeCurrency() {
		return purchaseChangeCurrency;
	}
	public void setPurchaseChangeCurrency(String purchaseChangeCurrency) {
		this.purchaseChangeCurrency = purchaseChangeCurrency;
	}
}
