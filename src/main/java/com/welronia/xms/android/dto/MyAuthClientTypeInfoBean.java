/*
 * Pairs paging data with a single MyAuthClientTypeResultBean rather than a list. Both fields are
 * public, null until set, and mirrored by getters and setters.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;

public class MyAuthClientTypeInfoBean {
	public PageInfo pageInfo;
	public MyAuthClientTypeResultBean result;

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public MyAuthClientTypeResultBean getResult() {
		return result;
	}

	public void setResult(MyAuthClientTypeResultBean result) {
		this.result = result;
	}

}
