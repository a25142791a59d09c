/*
 * Serializable record of a single house: codes, type, room and floor, sale status, version,
 * member, update time, areas, prices and lock details. Every field is a public string with a
 * matching getter and setter, so values can be reached either way, and none are parsed or checked.
 * Implementing Serializable lets an instance be serialized as a whole.
 */
package com.welronia.xms.android.dto;

import java.io.Serializable;

public class HouseSourceDetailBean implements Serializable{

    public String houseCode;
    public String houseType;
    public String roomNumber;
    public String houseNu;
    public String buildingFloor;
    public String buildingHouseType;
    public String sellStatus;
    /**
     * Kept as a string like every other field; nothing in this class compares it or increments it.
     */
    public String dateVersion;
    public String memberId;
    public String updateAt;
    public String buildAcreage;
    public String realAcreage;
    /**
     * unitPrice, totalPrice and the two acreage fields are strings, so any arithmetic linking
     * them, such as unit price times area, must happen outside this class.
     */
    public String unitPrice;
    public String totalPrice;
    /**
     * lockTime and lockConsultant are set on their own; nothing here keeps them consistent with
     * each other or with sellStatus.
     */
    public String lockTime;
    public String lockConsultant;

    /**
     * Each getter and setter passes its value through unchanged, and because the fields are
     * public, direct field access has the same effect.
     */
    public String getBuildingFloor() {
        return buildingFloor;
    }

    public void setBuildingFloor(String buildingFloor) {
        this.buildingFloor = buildingFloor;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getHouseNu() {
        return houseNu;
    }

    public void setHouseNu(String houseNu) {
        this.houseNu = houseNu;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getBuildingHouseType() {
        return buildingHouseType;
    }

    public void setBuildingHouseType(String buildingHouseType) {
        this.buildingHouseType = buildingHouseType;
    }

    public String getHouseCode() {
        return houseCode;
    }

    public void setHouseCode(String houseCode) {
        this.houseCode = houseCode;
    }

    public String getSellStatus() {
        return sellStatus;
    }

    public void setSellStatus(String sellStatus) {
        this.sellStatus = sellStatus;
    }

    public String getDateVersion() {
        return dateVersion;
    }

    public void setDateVersion(String dateVersion) {
        this.dateVersion = dateVersion;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public String getBuildAcreage() {
        return buildAcreage;
    }

    public void setBuildAcreage(String buildAcreage) {
        this.buildAcreage = buildAcreage;
    }

    public String getRealAcreage() {
        return realAcreage;
    }

    public void setRealAcreage(String realAcreage) {
        this.realAcreage = realAcreage;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getLockTime() {
        return lockTime;
    }

    public void setLockTime(String lockTime) {
        this.lockTime = lockTime;
    }

    public String getLockConsultant() {
        return lockConsultant;
    }

    public void setLockConsultant(String lockConsultant) {
        this.lockConsultant = lockConsultant;
    }
}
