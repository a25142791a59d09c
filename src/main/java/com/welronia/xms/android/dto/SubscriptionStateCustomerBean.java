/*
 * Holds one customer row of a subscription-state list as plain strings, with getter and setter
 * pairs over private fields and a few public fields used directly. Identity rests only on
 * customerId, because equals and hashCode both read it and ignore everything else. As a result, in
 * a HashSet or as a HashMap key, two beans with the same customerId count as one entry. The class
 * is Serializable, so instances can go through Java serialization, and the isChoose flag rides
 * along without affecting identity.
 */
package com.welronia.xms.android.dto;

import java.io.Serializable;

public class SubscriptionStateCustomerBean implements Serializable {

  /**
   * customerIsRegister and customerName are public with no accessors, so callers read and assign
   * them directly, and both stay null until set.
   */
  public String customerIsRegister;
  public String customerName;
	private String shareSource;
	private String customerImageUrl;
	private String customerRemarkName;
	private String customerId;
	/**
	 * Every date field here, from abandonDate down to signDueDate, is a raw string with no parsing
	 * or checking, so its format is whatever the setter was given.
	 */
	private String abandonDate;
	private String createDate;
	private String contractDate;
	private String delayContractDeadline;
	private String completeDocument;
	private String intention;
	private String customerMobile;
	private String customerRegisterDate;
	private String customerType;
	private String subscribeStatus;
	private String payType;
	private String chipsStatus;
	private String chipsTime;
	private String remindVisitTime;
	private String paymentDate;
	private String customerDealStatus;
	private String signDueDate;



	public String getSignDueDate() {
    return signDueDate;
  }

  public void setSignDueDate(String signDueDate) {
    this.signDueDate = signDueDate;
  }

  public String getHouseChoice() {
    return houseChoice;
  }

  public void setHouseChoice(String houseChoice) {
    this.houseChoice = houseChoice;
  }

  /**
   * Declared below its accessors, which Java allows, and it starts null like the fields above.
   */
  private String houseChoice;

  public String getCustomerDealStatus() {
		return this.customerDealStatus ;
	}

	public void setCustomerDealStatus(String customerDealStatus) {
		this.customerDealStatus = customerDealStatus;
	}

	public String getRemindVisitTime() {
		return this.remindVisitTime;
	}

	public void setRemindVisitTime(String remindVisitTime) {
		this.remindVisitTime = remindVisitTime;
	}

	public String getChipsTime() {
		return this.chipsTime;
	}

	public void setChipsTime(String chipsTime) {
		this.chipsTime = chipsTime;
	}

	public String getChipsStatus() {
		return this.chipsStatus;
	}

	public void setChipsStatus(String chipsStatus) {
		this.chipsStatus = chipsStatus;
	}

	public String getPayType() {
		return this.payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getSubscribeStatus() {
		return this.subscribeStatus;
	}

	public void setSubscribeStatus(String subscribeStatus) {
		this.subscribeStatus = subscribeStatus;
	}

	public String getCompleteDocument() {
		return this.completeDocument;
	}

	public void setCompleteDocument(String completeDocument) {
		this.completeDocument = completeDocument;
	}

	public String getDelayContractDeadline() {
		return this.delayContractDeadline;
	}

	public void setDelayContractDeadline(String delayContractDeadline) {
		this.delayContractDeadline = delayContractDeadline;
	}

	public String getContractDate() {
		return this.contractDate;
	}

	public void setContractDate(String contractDate) {
		this.contractDate = contractDate;
	}

	public String getPaymentDate() {
		return this.paymentDate;
	}

	public void setPaymentDate(String paymentDate) {
		this.paymentDate = paymentDate;
	}

	public String getCreateDate() {
		return this.createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getAbandonDate() {
		return this.abandonDate;
	}

	public void setAbandonDate(String abandonDate) {
		this.abandonDate = abandonDate;
	}

	public String getCustomerId() {
		return this.customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerRemarkName() {
		return this.customerRemarkName;
	}

	public void setCustomerRemarkName(String customerRemarkName) {
		this.customerRemarkName = customerRemarkName;
	}

	public String getCustomerImageUrl() {
		return this.customerImageUrl;
	}

	public void setCustomerImageUrl(String customerImageUrl) {
		this.customerImageUrl = customerImageUrl;
	}

	public String getShareSource() {
		return this.shareSource;
	}

	public void setShareSource(String shareSource) {
		this.shareSource = shareSource;
	}

	public String getCustomerType() {
		return this.customerType;
	}

	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}

	public String getCustomerMobile() {
		return this.customerMobile;
	}

	public void setCustomerMobile(String customerMobile) {
		this.customerMobile = customerMobile;
	}

	public String getCustomerRegisterDate() {
		return this.customerRegisterDate;
	}

	public void setCustomerRegisterDate(String customerRegisterDate) {
		this.customerRegisterDate = customerRegisterDate;
	}

	public String getIntention() {
		return this.intention;
	}

	public void setIntention(String intention) {
		this.intention = intention;
	}

	public String getReturnVisitTimes() {
		return this.returnVisitTimes;
	}

	public void setReturnVisitTimes(String returnVisitTimes) {
		this.returnVisitTimes = returnVisitTimes;
	}

	public String getLastReturnVisitTime() {
		return this.lastReturnVisitTime;
	}

	public void setLastReturnVisitTime(String lastReturnVisitTime) {
		this.lastReturnVisitTime = lastReturnVisitTime;
	}

	public String getRemindCallOutTime() {
		return this.remindCallOutTime;
	}

	public void setRemindCallOutTime(String remindCallOutTime) {
		this.remindCallOutTime = remindCallOutTime;
	}

	public String getCallInTimes() {
		return this.callInTimes;
	}

	public void setCallInTimes(String callInTimes) {
		this.callInTimes = callInTimes;
	}

	public String getLastCallInTime() {
		return this.lastCallInTime;
	}

	public void setLastCallInTime(String lastCallInTime) {
		this.lastCallInTime = lastCallInTime;
	}

	public String getVisitTimes() {
		return this.visitTimes;
	}

	public void setVisitTimes(String visitTimes) {
		this.visitTimes = visitTimes;
	}

	public String getLastVisitTime() {
		return this.lastVisitTime;
	}

	public void setLastVisitTime(String lastVisitTime) {
		this.lastVisitTime = lastVisitTime;
	}

	/**
	 * Counts such as returnVisitTimes, callInTimes and visitTimes are strings too, so a caller
	 * that compares or adds them must parse them first.
	 */
	private String returnVisitTimes;
	private String lastReturnVisitTime;
	private String remindCallOutTime;
	private String callInTimes;
	private String lastCallInTime;
	private String visitTimes;
	private String lastVisitTime;


  /**
   * Starts false and takes no part in equals or hashCode, so flipping it never moves a bean within
   * a hash-based collection.
   */
  public boolean isChoose;//选择

	/**
	 * Two beans are equal when their customerId values are equal; every other field is ignored. A
	 * null argument gives false. Any other argument must be a SubscriptionStateCustomerBean with
	 * customerId set, since it is cast and its customerId is called on.
	 */
	@Override
	public boolean equals(Object arg0) {
		boolean result = false;
		if(arg0!=null){
			SubscriptionStateCustomerBean temp = (SubscriptionStateCustomerBean) arg0;
			// String.equals is called on the argument's id, so a null this.customerId just gives
			// false; for example, an argument with id "7" against this bean with a null id is
			// unequal.
			if(temp.customerId.equals(this.customerId)){
				result = true;
			}else{
				result = false;
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Hashes only customerId, matching equals: two beans with id "42" get the same hash and
		// compare equal, so a HashSet keeps one of them, and a null id hashes to 0.
		return customerId == null ? 0 : customerId.hashCode();
	}



}
