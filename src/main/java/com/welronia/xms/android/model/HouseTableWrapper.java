/*
 * A BasicDTO subtype that holds a single HouseTable payload.
 */
package com.welronia.xms.android.model;

import com.welronia.xms.android.dto.BasicDTO;

public class HouseTableWrapper extends BasicDTO {
	
	private HouseTable info;

	public HouseTable getInfo() {
		return info;
	}

	public void setInfo(HouseTable info) {
		this.info = info;
	}

}
