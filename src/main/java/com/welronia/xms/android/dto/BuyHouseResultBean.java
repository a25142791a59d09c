package com.welronia.xms.android.dto;

/**
 * Adds a BuyHouseInfoBean payload as info to BasicDTO; it stays null until set.
 */
public class BuyHouseResultBean extends BasicDTO{
	private BuyHouseInfoBean info;

	public BuyHouseInfoBean getInfo() {
		return info;
	}

	public void setInfo(BuyHouseInfoBean info) {
		this.info = info;
	}
}
