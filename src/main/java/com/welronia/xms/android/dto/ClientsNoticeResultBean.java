package com.welronia.xms.android.dto;

/**
 * Adds a ClientsNoticeInfoBean as info to BasicDTO; it stays null until set.
 */
public class ClientsNoticeResultBean extends BasicDTO{
	private ClientsNoticeInfoBean info;

	public ClientsNoticeInfoBean getInfo() {
		return info;
	}

	public void setInfo(ClientsNoticeInfoBean info) {
		this.info = info;
	}
}
