/*
 * Pairs a list of ApartmentInfo with two switch values kept as Strings. Being an IcdType, it is
 * Serializable.
 */
package com.welronia.xms.android.model;

import java.util.List;

/**
 * 公寓查询结果类
 */
public class ApartmentResult implements IcdType {

	private String allTaskSwitch;
	private String oneTaskSwitch;
	
	private List<ApartmentInfo> itemList;

	
	public String getAllTaskSwitch() {
		return allTaskSwitch;
	}

	public void setAllTaskSwitch(String allTaskSwitch) {
		this.allTaskSwitch = allTaskSwitch;
	}

	public String getOneTaskSwitch() {
		return oneTaskSwitch;
	}

	public void setOneTaskSwitch(String oneTaskSwitch) {
		this.oneTaskSwitch = oneTaskSwitch;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show up here; it
	 * is null until set.
	 */
	public List<ApartmentInfo> getItemList() {
		return itemList;
	}

	public void setItemList(List<ApartmentInfo> itemList) {
		this.itemList = itemList;
	}

}
