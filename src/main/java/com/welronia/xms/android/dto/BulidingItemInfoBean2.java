package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;
import java.util.ArrayList;

public class BulidingItemInfoBean2 extends BasicDTO {
	private ArrayList<BulidingItemInfoBean1> info;
	private PageInfo pageInfo;

	public ArrayList<BulidingItemInfoBean1> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<BulidingItemInfoBean1> info) {
		this.info = info;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
