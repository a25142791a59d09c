package com.welronia.xms.android.dto;

/**
 * Adds a BuyHouseMoneyWechatRecordVisitPageBean page as info to BasicDTO; it stays null until set.
 */
public class BuyHouseMoneyWechatRecordVisitResultBean extends BasicDTO {
	private BuyHouseMoneyWechatRecordVisitPageBean info;

	public BuyHouseMoneyWechatRecordVisitPageBean getInfo() {
		return info;
	}

	public void setInfo(BuyHouseMoneyWechatRecordVisitPageBean info) {
		this.info = info;
	}
}
