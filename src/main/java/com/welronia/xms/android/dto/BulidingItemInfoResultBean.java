/*
 * Adds to BasicDTO a list of BulidingItemInfoTagBean as info and a PageInfo for paging. Both stay
 * null until set, and the getter returns the stored list itself.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;
import java.util.ArrayList;

public class BulidingItemInfoResultBean extends BasicDTO {
	private ArrayList<BulidingItemInfoTagBean> info;
	private PageInfo pageInfo;

	public ArrayList<BulidingItemInfoTagBean> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<BulidingItemInfoTagBean> info) {
		this.info = info;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
