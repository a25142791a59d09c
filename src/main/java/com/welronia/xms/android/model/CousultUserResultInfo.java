/*
 * Pairs a single ConsultantUserResult, not a list, with the PageInfo for the same response.
 */
package com.welronia.xms.android.model;

public class CousultUserResultInfo {
	private ConsultantUserResult result;
	private PageInfo pageInfo;

	public ConsultantUserResult getResult() {
		return result;
	}

	public void setResult(ConsultantUserResult result) {
		this.result = result;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
}
