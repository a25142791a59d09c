/*
 * Holds one room of a unit floor as three strings: an id, a room number and a sale status. Each is
 * reachable both as a public field and through a getter and setter.
 */
package com.welronia.xms.android.dto;

public class HouseSourceUnitRoomBean extends BasicDTO {
    /**
     * The id field and its accessors share this spelling, so a rename must touch all three.
     */
    public String houseResouceId;
    public String roomNumber;
    public String sellStatus;

    public String getHouseResouceId() {
        return houseResouceId;
    }

    public void setHouseResouceId(String houseResouceId) {
        this.houseResouceId = houseResouceId;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getSellStatus() {
        return sellStatus;
    }

    public void setSellStatus(String sellStatus) {
        this.sellStatus = sellStatus;
    }
}
