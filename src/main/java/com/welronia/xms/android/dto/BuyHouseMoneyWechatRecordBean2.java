package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;

import java.util.ArrayList;

/**
 * One page of record rows: pageInfo describes the page and result holds its rows. Either may be
 * null.
 */
public class BuyHouseMoneyWechatRecordBean2 {
	private PageInfo pageInfo;
	private ArrayList<BuyHouseMoneyWechatRecordBean1> result;
	public PageInfo getPageInfo() {
		return pageInfo;
	}
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
	public ArrayList<BuyHouseMoneyWechatRecordBean1> getResult() {
		return result;
	}
	public void setResult(ArrayList<BuyHouseMoneyWechatRecordBean1> result) {
		this.result = result;
	}
}
