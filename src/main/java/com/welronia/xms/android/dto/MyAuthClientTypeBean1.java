package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;

/**
 * Paged result whose result is a single object that holds the authentication types, not a list.
 */
public class MyAuthClientTypeBean1 {
	public PageInfo pageInfo;
	public MyAuthClientTypeBean2 result;

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public MyAuthClientTypeBean2 getResult() {
		return result;
	}

	public void setResult(MyAuthClientTypeBean2 result) {
		this.result = result;
	}

}
