/*
 * Holds one page of client records: a list of ConsultantUserInfo plus the PageInfo telling which
 * page it is and how many exist.
 */
package com.welronia.xms.android.model;

import java.util.List;

public class ConsultNewClientResult {
	private List<ConsultantUserInfo> result;
	private PageInfo pageInfo;

	public List<ConsultantUserInfo> getResult() {
		return result;
	}

	public void setResult(List<ConsultantUserInfo> result) {
		this.result = result;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
