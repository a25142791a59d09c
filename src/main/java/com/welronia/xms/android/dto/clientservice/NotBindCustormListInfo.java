package com.welronia.xms.android.dto.clientservice;

import com.welronia.xms.android.model.PageInfo;

/**
 * Pairs paging data with a Result. Both fields stay null until set, so callers must check them
 * before reading.
 */
public class NotBindCustormListInfo {

	private PageInfo pageInfo;
	private Result result;
	/**
	 * @return the pageInfo
	 */
	public PageInfo getPageInfo() {
		return pageInfo;
	}
	/**
	 * @param pageInfo the pageInfo to set
	 */
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
	/**
	 * @return the result
	 */
	public Result getResult() {
		return result;
	}
	/**
	 * @param result the result to set
	 */
	public void setResult(Result result) {
		this.result = result;
	}
	

}
