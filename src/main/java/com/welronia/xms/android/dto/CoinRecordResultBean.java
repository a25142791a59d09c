package com.welronia.xms.android.dto;

/**
 * Adds a CoinRecordInfoBean as info to BasicDTO; it stays null until set.
 */
public class CoinRecordResultBean extends BasicDTO {
	private CoinRecordInfoBean info;

	public CoinRecordInfoBean getInfo() {
		return info;
	}

	public void setInfo(CoinRecordInfoBean info) {
		this.info = info;
	}
}
