/*
 * Pairs a list of RecordListItembean results with its PageInfo. Both fields are public and stay
 * null until set, because no constructor initializes them.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;

import java.util.List;

public class RecordListPagebean  {

	public PageInfo pageInfo;

	public List<RecordListItembean> result;

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public List<RecordListItembean> getResult() {
		return result;
	}

	public void setResult(List<RecordListItembean> result) {
		this.result = result;
	}
	
	
}
