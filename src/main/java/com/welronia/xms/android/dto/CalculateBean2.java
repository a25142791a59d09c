package com.welronia.xms.android.dto;

import java.util.ArrayList;

/**
 * Adds a list of CalculateBean1 as info to BasicDTO; it stays null until set.
 */
public class CalculateBean2 extends BasicDTO {
	private ArrayList<CalculateBean1> info;

	public ArrayList<CalculateBean1> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<CalculateBean1> info) {
		this.info = info;
	}
}
