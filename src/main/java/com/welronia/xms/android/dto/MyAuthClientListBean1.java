package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;

import java.util.ArrayList;

/**
 * One page of authenticated clients. pageInfo describes the page and result holds its rows.
 */
public class MyAuthClientListBean1 {
	public PageInfo pageInfo;
	public ArrayList<MyAuthClientListBean4> result;

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public ArrayList<MyAuthClientListBean4> getResult() {
		return result;
	}

	public void setResult(ArrayList<MyAuthClientListBean4> result) {
		this.result = result;
	}

}
