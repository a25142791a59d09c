package com.welronia.xms.android.dto;

import java.util.ArrayList;

/**
 * Holds the tag list as QueryTagItemBean entries in info.
 */
public class QueryTagResultBean extends BasicDTO {
	private ArrayList<QueryTagItemBean> info;

	public ArrayList<QueryTagItemBean> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<QueryTagItemBean> info) {
		this.info = info;
	}

}
