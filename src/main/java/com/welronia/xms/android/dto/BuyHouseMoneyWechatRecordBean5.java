package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;

import java.util.ArrayList;

/**
 * One page of visit entries: pageInfo describes the page and result holds the entries. Either may
 * be null.
 */
public class BuyHouseMoneyWechatRecordBean5 {
	private PageInfo pageInfo;
	private ArrayList<BuyHouseMoneyWechatRecordBean4> result;
	public PageInfo getPageInfo() {
		return pageInfo;
	}
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
	public ArrayList<BuyHouseMoneyWechatRecordBean4> getResult() {
		return result;
	}
	public void setResult(ArrayList<BuyHouseMoneyWechatRecordBean4> result) {
		this.result = result;
	}	
}
