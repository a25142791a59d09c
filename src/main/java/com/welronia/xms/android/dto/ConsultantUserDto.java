package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.CousultUserResultInfo;

/**
 * Adds only the info payload to BasicDTO; info stays null until set or bound.
 */
public class ConsultantUserDto extends BasicDTO {
	private CousultUserResultInfo info;

	/**
	 * @return the info
	 */
	public CousultUserResultInfo getInfo() {
		return info;
	}

	/**
	 * @param info
	 *            the info to set
	 */
	public void setInfo(CousultUserResultInfo info) {
		this.info = info;
	}

}
