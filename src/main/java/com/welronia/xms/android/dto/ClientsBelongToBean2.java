package com.welronia.xms.android.dto;

/**
 * 播单之后有新客户
 * */
public class ClientsBelongToBean2 extends BasicDTO {
	/**
	 * Adds a ClientsBelongToBean1 as info to BasicDTO; it stays null until set.
	 */
	private ClientsBelongToBean1 info;

	public ClientsBelongToBean1 getInfo() {
		return info;
	}

	public void setInfo(ClientsBelongToBean1 info) {
		this.info = info;
	}
}
