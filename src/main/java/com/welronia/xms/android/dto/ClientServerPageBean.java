/*
 * Pairs one page of ClientServerRecordBean rows with its PageInfo; both fields stay null until
 * set, and nothing here checks them.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;
import java.util.List;

public class ClientServerPageBean {
	/**
	 * Declared as List, so setResult accepts any List, and the getter hands back that same
	 * instance.
	 */
	private List<ClientServerRecordBean> result;
	private PageInfo pageInfo;

	public List<ClientServerRecordBean> getResult() {
		return result;
	}

	public void setResult(List<ClientServerRecordBean> result) {
		this.result = result;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
