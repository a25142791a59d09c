/*
 * Holds one order data tab as an id, a description and a value. All three are Strings, stored and
 * returned unchanged.
 */
package com.welronia.xms.android.dto;

public class CustomerRecordOrderDataBean {
	private String orderDataTabId;
	private String orderDataTabDesc;
	/**
	 * The value is text whatever the tab, so any typed use needs parsing by the reader.
	 */
	private String orderDataTabValue;

	public String getOrderDataTabId() {
		return orderDataTabId;
	}

	public void setOrderDataTabId(String orderDataTabId) {
		this.orderDataTabId = orderDataTabId;
	}

	public String getOrderDataTabDesc() {
		return orderDataTabDesc;
	}

	public void setOrderDataTabDesc(String orderDataTabDesc) {
		this.orderDataTabDesc = orderDataTabDesc;
	}

	public String getOrderDataTabValue() {
		return orderDataTabValue;
	}

	public void setOrderDataTabValue(String orderDataTabValue) {
		this.orderDataTabValue = orderDataTabValue;
	}
}
