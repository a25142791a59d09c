package com.welronia.xms.android.dto;

/**
 * 播单之后有新客户
 * */
public class ClientsBelongToResultBean extends BasicDTO {
	/**
	 * Adds a ClientsBelongToInfoBean as info to BasicDTO; it stays null until set.
	 */
	private ClientsBelongToInfoBean info;

	public ClientsBelongToInfoBean getInfo() {
		return info;
	}

	public void setInfo(ClientsBelongToInfoBean info) {
		this.info = info;
	}
}
