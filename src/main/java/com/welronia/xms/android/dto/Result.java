/*
 * Plain holder pairing one page of QuickMarkStatesDtoList rows with its PageInfo; both fields stay
 * null until their setters run, and getters return the stored references.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;

import java.util.List;

/**
 * 扫码记录列表和分页信息。
 */
public class Result {

	private List<QuickMarkStatesDtoList> result;
	private PageInfo pageInfo;

	public List<QuickMarkStatesDtoList> getResult() {
		return result;
	}

	public void setResult(List<QuickMarkStatesDtoList> result) {
		this.result = result;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
