package com.welronia.xms.android.dto;

import java.util.ArrayList;

/**
 * Gathers one customer's records. Each nested record and the order list stays null until set, so
 * callers must null-check before reading through them.
 */
public class CustomerRecordBean8 {

	private String customerId;
	/**
	 * Stored apart from the buyFlowId fields of CustomerRecordBean3 and CustomerRecordBean4;
	 * setting one never updates the others.
	 */
	private String buyFlowId;
	private String customerDealStatus;
	private CustomerRecordBean1 customerCallBackRecord;
	private CustomerRecordBean2 customerVisitRecord;
	private CustomerRecordBean3 customerChipsRecord;
	private CustomerRecordBean4 customerBuyRecord;
	private CustomerRecordBean5 customerSignRecord;
	private CustomerRecordBean6 customerCalculateRecord;
	/**
	 * The getter returns this same list, so edits made through it change this bean.
	 */
	private ArrayList<CustomerRecordBean7> customerOrderDataRecord;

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

	public CustomerRecordBean1 getCustomerCallBackRecord() {
		return customerCallBackRecord;
	}

	public void setCustomerCallBackRecord(
			CustomerRecordBean1 customerCallBackRecord) {
		this.customerCallBackRecord = customerCallBackRecord;
	}

	public CustomerRecordBean2 getCustomerVisitRecord() {
		return customerVisitRecord;
	}

	public void setCustomerVisitRecord(
			CustomerRecordBean2 customerVisitRecord) {
		this.customerVisitRecord = customerVisitRecord;
	}

	public CustomerRecordBean3 getCustomerChipsRecord() {
		return customerChipsRecord;
	}

	public void setCustomerChipsRecord(
			CustomerRecordBean3 customerChipsRecord) {
		this.customerChipsRecord = customerChipsRecord;
	}

	public CustomerRecordBean4 getCustomerBuyRecord() {
		return customerBuyRecord;
	}

	public void setCustomerBuyRecord(CustomerRecordBean4 customerBuyRecord) {
		this.customerBuyRecord = customerBuyRecord;
	}

	public CustomerRecordBean5 getCustomerSignRecord() {
		return customerSignRecord;
	}

	public void setCustomerSignRecord(CustomerRecordBean5 customerSignRecord) {
		this.customerSignRecord = customerSignRecord;
	}

	public CustomerRecordBean6 getCustomerCalculateRecord() {
		return customerCalculateRecord;
	}

	public void setCustomerCalculateRecord(
			CustomerRecordBean6 customerCalculateRecord) {
		this.customerCalculateRecord = customerCalculateRecord;
	}

	public ArrayList<CustomerRecordBean7> getCustomerOrderDataRecord() {
		return customerOrderDataRecord;
	}

	public void setCustomerOrderDataRecord(
			ArrayList<CustomerRecordBean7> customerOrderDataRecord) {
		this.customerOrderDataRecord = customerOrderDataRecord;
	}
}
