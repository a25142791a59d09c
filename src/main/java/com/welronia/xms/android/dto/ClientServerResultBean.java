package com.welronia.xms.android.dto;

/**
 * 客户扶植老客户数据.
 */
public class ClientServerResultBean extends BasicDTO {
	/**
	 * Adds a ClientServerPageBean as info to BasicDTO; it stays null until set.
	 */
	private ClientServerPageBean info;

	public ClientServerPageBean getInfo() {
		return info;
	}

	public void setInfo(ClientServerPageBean info) {
		this.info = info;
	}
}
