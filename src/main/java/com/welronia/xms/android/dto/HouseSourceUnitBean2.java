package com.welronia.xms.android.dto;

import java.util.List;

/**
 * One floor of a unit: the floor label plus the rooms on it, each room a HouseSourceUnitBean3.
 */
public class HouseSourceUnitBean2 extends BasicDTO {
    public String buildingFloor;

    public List<HouseSourceUnitBean3> roomInfo;

    public String getBuildingFloor() {
        return buildingFloor;
    }

    public void setBuildingFloor(String buildingFloor) {
        this.buildingFloor = buildingFloor;
    }

    public List<HouseSourceUnitBean3> getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(List<HouseSourceUnitBean3> roomInfo) {
        this.roomInfo = roomInfo;
    }
}
