/*
 * Serializable description of one house unit: batch, building number, unit, floor, room, house
 * type and sale status as Strings, plus an int id.
 */
package com.welronia.xms.android.model;

import java.io.Serializable;

public class House implements Serializable {
	private String batch_name;
	private String building_floor;
	private String building_number;
	private String building_unit;
	private String house_type;
	/**
	 * The id is the only numeric field, so it reads as 0 rather than null when never set.
	 */
	private int id;
	private String room_number;
	private String sell_status;
	
	/**
	 * Writes all eight fields in a fixed order, so the result can be logged to inspect every value
	 * of a unit.
	 */
	@Override
	public String toString() {
		return "House [batch_name=" + batch_name + ", building_floor="
				+ building_floor + ", building_number=" + building_number
				+ ", building_unit=" + building_unit + ", house_type="
				+ house_type + ", id=" + id + ", room_number=" + room_number
				+ ", sell_status=" + sell_status + "]";
	}
	
	/**
	 * Accessor names follow the underscored field names, for example getBatch_name.
	 */
	public String getBatch_name() {
		return batch_name;
	}
	public void setBatch_name(String batch_name) {
		this.batch_name = batch_name;
	}
	public String getBuilding_floor() {
		return building_floor;
	}
	public void setBuilding_floor(String building_floor) {
		this.building_floor = building_floor;
	}
	public String getBuilding_number() {
		return building_number;
	}
	public void setBuilding_number(String building_number) {
		this.building_number = building_number;
	}
	public String getBuilding_unit() {
		return building_unit;
	}
	public void setBuilding_unit(String building_unit) {
		this.building_unit = building_unit;
	}
	public String getHouse_type() {
		return house_type;
	}
	public void setHouse_type(String house_type) {
		this.house_type = house_type;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getRoom_number() {
		return room_number;
	}
	public void setRoom_number(String room_number) {
		this.room_number = room_number;
	}
	/**
	 * The sale status is a raw String; nothing here maps it to fixed states.
	 */
	public String getSell_status() {
		return sell_status;
	}
	public void setSell_status(String sell_status) {
		this.sell_status = sell_status;
	}

}
