package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;

import java.util.ArrayList;

/**
 * pageInfo holds the paging data and result holds the SubscriptionStateBean1 rows; both stay null
 * until set.
 */
public class SubscriptionStateBean2 {

	private PageInfo pageInfo;
	private ArrayList<SubscriptionStateBean1> result;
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
	public ArrayList<SubscriptionStateBean1> getResult() {
		return result;
	}
	/**
	 * @param result the result to set
	 */
	public void setResult(ArrayList<SubscriptionStateBean1> result) {
		this.result = result;
	}
	
}
