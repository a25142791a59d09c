/*
 * Plain holder whose fields are stored exactly as set and start null; no field is parsed, checked
 * or related to another.
 */
package com.welronia.xms.android.dto;

/**
 * Holds the same six config fields as CustomerDataConfigBean but none of its click, group or customer
 * state, and is not Serializable.
 */
public class CustomerDataConfigMap {
	/**
	 * The group id and config id are separate Strings; nothing here keeps a config inside its
	 * group or checks that either one is non-null.
	 */
	private String customerConfigGroupId;
	private String customerConfigId;
	private String customerConfigName;
	/**
	 * The value and its description are kept apart and never synced, so setting one leaves the
	 * other unchanged.
	 */
	private String customerConfigValue;
	private String customerConfigValueDesc;
	/**
	 * multipeChoice is a String, not a boolean.
	 */
	private String multipeChoice;

	public String getCustomerConfigGroupId() {
		return customerConfigGroupId;
	}

	public void setCustomerConfigGroupId(String customerConfigGroupId) {
		this.customerConfigGroupId = customerConfigGroupId;
	}

	public String getCustomerConfigId() {
		return customerConfigId;
	}

	public void setCustomerConfigId(String customerConfigId) {
		this.customerConfigId = customerConfigId;
	}

	public String getCustomerConfigName() {
		return customerConfigName;
	}

	public void setCustomerConfigName(String customerConfigName) {
		this.customerConfigName = customerConfigName;
	}

	public String getCustomerConfigValue() {
		return customerConfigValue;
	}

	public void setCustomerConfigValue(String customerConfigValue) {
		this.customerConfigValue = customerConfigValue;
	}

	public String getCustomerConfigValueDesc() {
		return customerConfigValueDesc;
	}

	public void setCustomerConfigValueDesc(String customerConfigValueDesc) {
		this.customerConfigValueDesc = customerConfigValueDesc;
	}

	/**
	 * Returns the raw text as set; a caller that treats it as a yes or no flag must compare
	 * strings and handle null.
	 */
	public String getMultipeChoice() {
		return multipeChoice;
	}

	public void setMultipeChoice(String multipeChoice) {
		this.multipeChoice = multipeChoice;
	}

}
