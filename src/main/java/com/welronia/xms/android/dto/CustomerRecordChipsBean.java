package com.welronia.xms.android.dto;

/**
 * chipsTypeMoney is a String, so any arithmetic needs parsing first, with null and malformed text
 * left to callers. This buyFlowId is separate from CustomerRecordInfoBean's.
 */
public class CustomerRecordChipsBean {
	private String buyFlowId;
	private String chipsApplyTime;
	private String chipsTypeMoney;
	private String chipsTypeDesc;
	private String chipsChannelDesc;

	public String getChipsChannelDesc() {
		return chipsChannelDesc;
	}

	public void setChipsChannelDesc(String chipsChannelDesc) {
		this.chipsChannelDesc = chipsChannelDesc;
	}

	public String getBuyFlowId() {
		return buyFlowId;
	}

	public void setBuyFlowId(String buyFlowId) {
		this.buyFlowId = buyFlowId;
	}

	public String getChipsApplyTime() {
		return chipsApplyTime;
	}

	public void setChipsApplyTime(String chipsApplyTime) {
		this.chipsApplyTime = chipsApplyTime;
	}

	public String getChipsTypeDesc() {
		return chipsTypeDesc;
	}

	public void setChipsTypeDesc(String chipsTypeDesc) {
		this.chipsTypeDesc = chipsTypeDesc;
	}

	public String getChipsTypeMoney() {
		return chipsTypeMoney;
	}

	public void setChipsTypeMoney(String chipsTypeMoney) {
		this.chipsTypeMoney = chipsTypeMoney;
	}

}
