package com.welronia.xms.android.dto;

import java.util.ArrayList;

/**
 * Adds a list of CalculateRecordBean as info to BasicDTO; it stays null until set.
 */
public class CalculateRecordListBean extends BasicDTO {
	private ArrayList<CalculateRecordBean> info;

	public ArrayList<CalculateRecordBean> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<CalculateRecordBean> info) {
		this.info = info;
	}
}
