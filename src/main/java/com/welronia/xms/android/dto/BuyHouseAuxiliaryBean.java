/*
 * String-only bean with a deal status, a needed-house value and a signing due date. The date stays
 * text, so parsing and format checks fall to callers.
 */
package com.welronia.xms.android.dto;

public class BuyHouseAuxiliaryBean {
	private String customerDealStatus;
	private String needHouse;
	private String signDueDate;

	public String getCustomerDealStatus() {
		return customerDealStatus;
	}

	public void setCustomerDealStatus(String customerDealStatus) {
		this.customerDealStatus = customerDealStatus;
	}

	public String getNeedHouse() {
		return needHouse;
	}

	public void setNeedHouse(String needHouse) {
		this.needHouse = needHouse;
	}

	public String getSignDueDate() {
		return signDueDate;
	}

	public void setSignDueDate(String signDueDate) {
		this.signDueDate = signDueDate;
	}

}
