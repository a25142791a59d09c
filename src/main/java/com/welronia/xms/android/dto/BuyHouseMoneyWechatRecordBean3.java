package com.welronia.xms.android.dto;

/**
 * Adds a BuyHouseMoneyWechatRecordBean2 page as info to BasicDTO; it stays null until set.
 */
public class BuyHouseMoneyWechatRecordBean3 extends BasicDTO {
	private BuyHouseMoneyWechatRecordBean2 info;

	public BuyHouseMoneyWechatRecordBean2 getInfo() {
		return info;
	}

	public void setInfo(BuyHouseMoneyWechatRecordBean2 info) {
		this.info = info;
	}
}
