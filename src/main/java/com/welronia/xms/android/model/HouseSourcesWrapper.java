/*
 * A BasicDTO subtype whose only data field is a HouseSources payload.
 */
package com.welronia.xms.android.model;

import com.welronia.xms.android.dto.BasicDTO;

public class HouseSourcesWrapper extends BasicDTO {
	private HouseSources info;

	public HouseSources getInfo() {
		return info;
	}

	public void setInfo(HouseSources info) {
		this.info = info;
	}
	

}
