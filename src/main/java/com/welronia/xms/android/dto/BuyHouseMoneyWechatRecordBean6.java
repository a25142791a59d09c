package com.welronia.xms.android.dto;

/**
 * Adds a BuyHouseMoneyWechatRecordBean5 page as info to BasicDTO; it stays null until set.
 */
public class BuyHouseMoneyWechatRecordBean6 extends BasicDTO {
	private BuyHouseMoneyWechatRecordBean5 info;

	public BuyHouseMoneyWechatRecordBean5 getInfo() {
		return info;
	}

	public void setInfo(BuyHouseMoneyWechatRecordBean5 info) {
		this.info = info;
	}
}
