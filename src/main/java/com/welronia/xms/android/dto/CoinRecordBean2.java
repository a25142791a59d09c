package com.welronia.xms.android.dto;

/**
 * Adds a CoinRecordBean1 as info to BasicDTO; it stays null until set.
 */
public class CoinRecordBean2 extends BasicDTO {
	private CoinRecordBean1 info;

	public CoinRecordBean1 getInfo() {
		return info;
	}

	public void setInfo(CoinRecordBean1 info) {
		this.info = info;
	}
}
