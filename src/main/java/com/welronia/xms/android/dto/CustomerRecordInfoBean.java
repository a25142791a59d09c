/*
 * Reached through CustomerRecordResultBean.getInfo, this aggregate holds plain identity fields
 * beside one reference to each of six record types and a list of order data, all filled by setters
 * with no defaults; getters return the same nested objects, so changes made through them alter
 * this aggregate.
 */
package com.welronia.xms.android.dto;

import java.util.ArrayList;

/**
 * Gathers one customer's records. Each nested record and the order list stays null until set, so
 * callers must null-check before reading through them.
 */
public class CustomerRecordInfoBean {

	/**
	 * customerId is a plain String kept as set; none of the nested record beans carries its own
	 * copy, so this field is the only customer key here.
	 */
	private String customerId;
	/**
	 * Stored apart from the buyFlowId fields of CustomerRecordChipsBean and CustomerRecordBuyBean;
	 * setting one never updates the others.
	 */
	private String buyFlowId;
	/**
	 * customerDealStatus is a String; the same-named fields on CustomerSearchItemBean and
	 * CoinRecordInfoBean are stored separately, so nothing keeps them in step.
	 */
	private String customerDealStatus;
	/**
	 * Each nested record is held by reference: its getter returns the same object, so edits made
	 * through it change this bean, and setting null clears it.
	 */
	private CustomerRecordCallBackBean customerCallBackRecord;
	private CustomerRecordVisitBean customerVisitRecord;
	/**
	 * The chips and buy records each carry their own buyFlowId, so a record read here may name a
	 * different flow than getBuyFlowId.
	 */
	private CustomerRecordChipsBean customerChipsRecord;
	private CustomerRecordBuyBean customerBuyRecord;
	private CustomerRecordSignBean customerSignRecord;
	private CustomerRecordCalculateBean customerCalculateRecord;
	/**
	 * The getter returns this same list, so edits made through it change this bean.
	 */
	private ArrayList<CustomerRecordOrderDataBean> customerOrderDataRecord;

	public String getBuyFlowId() {
		return buyFlowId;
	}

	public void setBuyFlowId(String buyFlowId) {
		this.buyFlowId = buyFlowId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerDealStatus() {
		return customerDealStatus;
	}

	public void setCustomerDealStatus(String customerDealStatus) {
		this.customerDealStatus = customerDealStatus;
	}

	public CustomerRecordCallBackBean getCustomerCallBackRecord() {
		return customerCallBackRecord;
	}

	public void setCustomerCallBackRecord(
			CustomerRecordCallBackBean customerCallBackRecord) {
		this.customerCallBackRecord = customerCallBackRecord;
	}

	public CustomerRecordVisitBean getCustomerVisitRecord() {
		return customerVisitRecord;
	}

	public void setCustomerVisitRecord(
			CustomerRecordVisitBean customerVisitRecord) {
		this.customerVisitRecord = customerVisitRecord;
	}

	public CustomerRecordChipsBean getCustomerChipsRecord() {
		return customerChipsRecord;
	}

	public void setCustomerChipsRecord(
			CustomerRecordChipsBean customerChipsRecord) {
		this.customerChipsRecord = customerChipsRecord;
	}

	public CustomerRecordBuyBean getCustomerBuyRecord() {
		return customerBuyRecord;
	}

	public void setCustomerBuyRecord(CustomerRecordBuyBean customerBuyRecord) {
		this.customerBuyRecord = customerBuyRecord;
	}

	public CustomerRecordSignBean getCustomerSignRecord() {
		return customerSignRecord;
	}

	public void setCustomerSignRecord(CustomerRecordSignBean customerSignRecord) {
		this.customerSignRecord = customerSignRecord;
	}

	public CustomerRecordCalculateBean getCustomerCalculateRecord() {
		return customerCalculateRecord;
	}

	public void setCustomerCalculateRecord(
			CustomerRecordCalculateBean customerCalculateRecord) {
		this.customerCalculateRecord = customerCalculateRecord;
	}

	public ArrayList<CustomerRecordOrderDataBean> getCustomerOrderDataRecord() {
		return customerOrderDataRecord;
	}

	/**
	 * Stores the given list itself, so later edits by the caller show through
	 * getCustomerOrderDataRecord; passing null brings back the unset state.
	 */
	public void setCustomerOrderDataRecord(
			ArrayList<CustomerRecordOrderDataBean> customerOrderDataRecord) {
		this.customerOrderDataRecord = customerOrderDataRecord;
	}
}
