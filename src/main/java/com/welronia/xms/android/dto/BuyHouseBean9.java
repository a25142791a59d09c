package com.welronia.xms.android.dto;

/**
 * Adds a BuyHouseBean8 payload as info to BasicDTO; it stays null until set.
 */
public class BuyHouseBean9 extends BasicDTO{
	private BuyHouseBean8 info;

	public BuyHouseBean8 getInfo() {
		return info;
	}

	public void setInfo(BuyHouseBean8 info) {
		this.info = info;
	}
}
