package com.welronia.xms.android.dto;

/**
 * Response wrapper whose payload is info, which stays null until set.
 */
public class DifferentSupscriptionBean3 extends BasicDTO {
	private DifferentSupscriptionBean2 info;

	public DifferentSupscriptionBean2 getInfo() {
		return info;
	}

	public void setInfo(DifferentSupscriptionBean2 info) {
		this.info = info;
	}

}
