package com.welronia.xms.android.dto;

/**
 * Adds a ClientsNoticeBean1 as info to BasicDTO; it stays null until set.
 */
public class ClientsNoticeBean2 extends BasicDTO{
	private ClientsNoticeBean1 info;

	public ClientsNoticeBean1 getInfo() {
		return info;
	}

	public void setInfo(ClientsNoticeBean1 info) {
		this.info = info;
	}
}
