package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.VipUserInfo;

public class VipUserDto extends BasicDTO {

	/**
	 * VIP user payload of the response; null until set.
	 */
	private VipUserInfo info;

	/**
	 * @return the info
	 */
	public VipUserInfo getInfo() {
		return info;
	}

	/**
	 * @param info
	 *            the info to set
	 */
	public void setInfo(VipUserInfo info) {
		this.info = info;
	}

}
