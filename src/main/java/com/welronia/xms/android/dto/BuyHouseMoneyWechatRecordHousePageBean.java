/*
 * Pairs one page of house rows with its PageInfo. Both fields start null, and the getter hands
 * back the same ArrayList reference the setter stored, so later edits to that list show through.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.PageInfo;

import java.util.ArrayList;

public class BuyHouseMoneyWechatRecordHousePageBean {
	private PageInfo pageInfo;
	private ArrayList<BuyHouseMoneyWechatRecordHouseBean> result;
	public PageInfo getPageInfo() {
		return pageInfo;
	}
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
	public ArrayList<BuyHouseMoneyWechatRecordHouseBean> getResult() {
		return result;
	}
	public void setResult(ArrayList<BuyHouseMoneyWechatRecordHouseBean> result) {
		this.result = result;
	}
}
