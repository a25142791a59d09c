/*
 * Response type that adds one public building-unit string to BasicDTO.
 */
package com.welronia.xms.android.dto;

public class HouseSourceBuildingUnitBean extends BasicDTO {
    public String buildingUnit;
}
