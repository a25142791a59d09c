/*
 * String-only bean for one chip record: the flow id it belongs to, apply and pass times, channel
 * and type descriptions, an amount and the customer's deal status.
 */
package com.welronia.xms.android.dto;

public class BuyHouseChipBean {
	private String buyFlowId;
	private String chipsApplyTime;
	private String chipsPassTime;
	private String chipsChannelDesc;
	private String chipsTypeDesc;
	/**
	 * The amount is held as text, so arithmetic needs parsing first, and callers must handle null
	 * or blank values.
	 */
	private String chipsTypeMoney;
	/**
	 * Same name and type as the field in BuyHouseAuxiliaryBean, so a value can be copied between
	 * the two beans as is.
	 */
	private String customerDealStatus;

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

	public String getChipsPassTime() {
		return chipsPassTime;
	}

	public void setChipsPassTime(String chipsPassTime) {
		this.chipsPassTime = chipsPassTime;
	}

	public String getChipsChannelDesc() {
		return chipsChannelDesc;
	}

	public void setChipsChannelDesc(String chipsChannelDesc) {
		this.chipsChannelDesc = chipsChannelDesc;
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

	public String getCustomerDealStatus() {
		return customerDealStatus;
	}

	public void setCustomerDealStatus(String customerDealStatus) {
		this.customerDealStatus = customerDealStatus;
	}

}
