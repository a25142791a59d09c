package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.ConsultNewClientResult;

/**
 * Adds only the info payload to BasicDTO; info stays null until set or bound.
 */
public class ConsultNewClientDto extends BasicDTO {
	private ConsultNewClientResult info;

	/**
	 * @return the info
	 */
	public ConsultNewClientResult getInfo() {
		return info;
	}

	/**
	 * @param info
	 *            the info to set
	 */
	public void setInfo(ConsultNewClientResult info) {
		this.info = info;
	}

}
