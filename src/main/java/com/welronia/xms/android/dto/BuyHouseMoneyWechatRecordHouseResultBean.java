package com.welronia.xms.android.dto;

/**
 * Adds a BuyHouseMoneyWechatRecordHousePageBean page as info to BasicDTO; it stays null until set.
 */
public class BuyHouseMoneyWechatRecordHouseResultBean extends BasicDTO {
	private BuyHouseMoneyWechatRecordHousePageBean info;

	public BuyHouseMoneyWechatRecordHousePageBean getInfo() {
		return info;
	}

	public void setInfo(BuyHouseMoneyWechatRecordHousePageBean info) {
		this.info = info;
	}
}
