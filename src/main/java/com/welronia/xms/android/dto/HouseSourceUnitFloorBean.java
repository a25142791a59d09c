package com.welronia.xms.android.dto;

import java.util.List;

/**
 * One floor of a unit: the floor label plus the rooms on it, each room a HouseSourceUnitRoomBean.
 */
public class HouseSourceUnitFloorBean extends BasicDTO {
    public String buildingFloor;

    public List<HouseSourceUnitRoomBean> roomInfo;

    public String getBuildingFloor() {
        return buildingFloor;
    }

    public void setBuildingFloor(String buildingFloor) {
        this.buildingFloor = buildingFloor;
    }

    public List<HouseSourceUnitRoomBean> getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(List<HouseSourceUnitRoomBean> roomInfo) {
        this.roomInfo = roomInfo;
    }
}
