package com.welronia.xms.android.dto;

/**
 * Wrapper holding one set of loan-rate figures in info.
 */
public class RateDto extends BasicDTO {

	public RateBean1 info;

	public RateBean1 getInfo() {
		return info;
	}

	public void setInfo(RateBean1 info) {
		this.info = info;
	}
	
}
