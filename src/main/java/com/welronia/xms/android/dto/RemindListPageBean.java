/*
 * Holds one page of reminder items with its PageInfo and an overCount integer. overCount defaults
 * to 0 when it is never set, while pageInfo and result default to null, so callers must check them
 * before use.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;

import java.util.List;

public class RemindListPageBean {

	public PageInfo pageInfo;

	public List<RemindListItemBean> result;

	public int overCount;

	public int getOverCount() {
		return overCount;
	}

	public void setOverCount(int overCount) {
		this.overCount = overCount;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public List<RemindListItemBean> getResult() {
		return result;
	}

	public void setResult(List<RemindListItemBean> result) {
		this.result = result;
	}
}
