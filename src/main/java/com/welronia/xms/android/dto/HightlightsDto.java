/*
 * Response wrapper that pairs a list of highlight entries with a PageInfo, on top of the fields
 * inherited from BasicDTO.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.HighlightsInfo;
import com.welronia.xms.android.model.PageInfo;

import java.util.List;

public class HightlightsDto extends BasicDTO{
	private List<HighlightsInfo> hiList;
	/**
	 * The property is spelled pageInfO, so its accessors are getPageInfO and setPageInfO.
	 */
	private PageInfo pageInfO;
	public List<HighlightsInfo> getHiList() {
		return hiList;
	}
	public void setHiList(List<HighlightsInfo> hiList) {
		this.hiList = hiList;
	}
	public PageInfo getPageInfO() {
		return pageInfO;
	}
	public void setPageInfO(PageInfo pageInfO) {
		this.pageInfO = pageInfO;
	}
}
