/*
 * Response wrapper whose info field holds a BuildingName payload.
 */
package com.welronia.xms.android.dto;

public class BuildingNameDto extends BasicDTO{
	public BuildingName info;

	public BuildingName getInfo() {
		return info;
	}

	public void setInfo(BuildingName info) {
		this.info = info;
	}
	

}
