package com.welronia.xms.android.dto;

/**
 * This buyFlowId is separate from the one on CustomerRecordInfoBean, and nothing here keeps them
 * equal. Dates are Strings with no format checked.
 */
public class CustomerRecordBuyBean {
	private String buyFlowId;
	private String houseSourceDesc;
	private String buyApplyTime;
	private String signDueDate;

	public String getBuyFlowId() {
		return buyFlowId;
	}

	public void setBuyFlowId(String buyFlowId) {
		this.buyFlowId = buyFlowId;
	}

	public String getHouseSourceDesc() {
		return houseSourceDesc;
	}

	public void setHouseSourceDesc(String houseSourceDesc) {
		this.houseSourceDesc = houseSourceDesc;
	}

	public String getBuyApplyTime() {
		return buyApplyTime;
	}

	public void setBuyApplyTime(String buyApplyTime) {
		this.buyApplyTime = buyApplyTime;
	}

	public String getSignDueDate() {
		return signDueDate;
	}

	public void setSignDueDate(String signDueDate) {
		this.signDueDate = signDueDate;
	}
}
