package com.welronia.xms.android.dto;

/**
 * Adds a ClientNewRegisterBean2 as info to BasicDTO; it stays null until set.
 */
public class ClientNewRegisterBean3 extends BasicDTO {
	private ClientNewRegisterBean2 info;

	public ClientNewRegisterBean2 getInfo() {
		return info;
	}

	public void setInfo(ClientNewRegisterBean2 info) {
		this.info = info;
	}
}
