package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;

import java.util.ArrayList;

/**
 * pageInfo holds the paging data and result holds the SubscriptionStateCustomerBean rows; both stay null
 * until set.
 */
public class SubscriptionStatePageBean {

	private PageInfo pageInfo;
	private ArrayList<SubscriptionStateCustomerBean> result;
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
	public ArrayList<SubscriptionStateCustomerBean> getResult() {
		return result;
	}
	/**
	 * @param result the result to set
	 */
	public void setResult(ArrayList<SubscriptionStateCustomerBean> result) {
		this.result = result;
	}
	
}
