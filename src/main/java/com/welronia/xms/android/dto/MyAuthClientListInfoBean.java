/*
 * Pairs paging data with the client items of one page. Both fields start null and are set
 * separately, and nothing here checks that the item count agrees with pageInfo.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;

import java.util.ArrayList;

public class MyAuthClientListInfoBean {
	public PageInfo pageInfo;
	public ArrayList<MyAuthClientListItemBean> result;

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public ArrayList<MyAuthClientListItemBean> getResult() {
		return result;
	}

	public void setResult(ArrayList<MyAuthClientListItemBean> result) {
		this.result = result;
	}

}
