/*
 * Mutable holder for a single building name string.
 */
package com.welronia.xms.android.dto;

public class BuildingName {
	public String buildingName;

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}
	
}
