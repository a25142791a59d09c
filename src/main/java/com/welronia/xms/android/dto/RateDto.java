/*
 * Wraps one RateBean as the info of a BasicDTO response.
 */
package com.welronia.xms.android.dto;

public class RateDto extends BasicDTO {

	public RateBean info;

	public RateBean getInfo() {
		return info;
	}

	public void setInfo(RateBean info) {
		this.info = info;
	}
	
}
