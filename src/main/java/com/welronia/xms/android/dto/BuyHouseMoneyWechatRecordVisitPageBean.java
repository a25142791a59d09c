/*
 * Has the same shape as the house page bean but for visit rows: a PageInfo plus an ArrayList of
 * visit beans, stored and returned by reference and null until set.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;

import java.util.ArrayList;

public class BuyHouseMoneyWechatRecordVisitPageBean {
	private PageInfo pageInfo;
	private ArrayList<BuyHouseMoneyWechatRecordVisitBean> result;
	public PageInfo getPageInfo() {
		return pageInfo;
	}
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
	public ArrayList<BuyHouseMoneyWechatRecordVisitBean> getResult() {
		return result;
	}
	public void setResult(ArrayList<BuyHouseMoneyWechatRecordVisitBean> result) {
		this.result = result;
	}	
}
