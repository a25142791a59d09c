/*
 * Extends BasicDTO with one DifferentSupscriptionInfoBean in info, which is null until setInfo
 * runs.
 */
package com.welronia.xms.android.dto;

public class DifferentSupscriptionResultBean extends BasicDTO {
	private DifferentSupscriptionInfoBean info;

	public DifferentSupscriptionInfoBean getInfo() {
		return info;
	}

	public void setInfo(DifferentSupscriptionInfoBean info) {
		this.info = info;
	}

}
