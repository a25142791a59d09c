package com.welronia.xms.android.dto;

import java.util.ArrayList;

/**
 * Holds the tag list as QueryTagBean1 entries in info.
 */
public class QueryTagBean2 extends BasicDTO {
	private ArrayList<QueryTagBean1> info;

	public ArrayList<QueryTagBean1> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<QueryTagBean1> info) {
		this.info = info;
	}

}
