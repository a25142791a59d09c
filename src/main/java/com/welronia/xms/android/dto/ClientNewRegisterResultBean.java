package com.welronia.xms.android.dto;

/**
 * Adds a ClientNewRegisterPageBean as info to BasicDTO; it stays null until set.
 */
public class ClientNewRegisterResultBean extends BasicDTO {
	private ClientNewRegisterPageBean info;

	public ClientNewRegisterPageBean getInfo() {
		return info;
	}

	public void setInfo(ClientNewRegisterPageBean info) {
		this.info = info;
	}
}
