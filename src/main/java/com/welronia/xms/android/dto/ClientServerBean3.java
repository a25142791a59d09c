package com.welronia.xms.android.dto;

/**
 * 客户扶植老客户数据.
 */
public class ClientServerBean3 extends BasicDTO {
	/**
	 * Adds a ClientServerBean2 as info to BasicDTO; it stays null until set.
	 */
	private ClientServerBean2 info;

	public ClientServerBean2 getInfo() {
		return info;
	}

	public void setInfo(ClientServerBean2 info) {
		this.info = info;
	}
}
