/*
 * Serializable holder for one customer configuration entry. It carries its group and config ids, a
 * name, a value with its description, multiple-choice and chosen-content text, two click indexes,
 * a last-in-group flag and a customer id. Every field is read and written only through plain
 * accessors with no validation, so nulls and any int value are kept as given.
 */
package com.welronia.xms.android.dto;

import java.io.Serializable;

/**
 * Every field is a String, int or boolean, so Java serialization can write the whole object.
 */
public class CustomerDataConfigBean implements Serializable{
	private String customerConfigGroupId;
	private String customerConfigId;
	private String customerConfigName;
	private String customerConfigValue;
	private String customerConfigValueDesc;
	/**
	 * This is held as text, not a boolean, so any flag meaning depends on the values callers
	 * store.
	 */
	private String multipeChoice;
	private String chooseContent;
	/**
	 * Both click indexes default to 0, so an unset index looks the same as index 0, and no range
	 * check is made.
	 */
	private int clickParentIndex;
	private int clickChildIndex;
	/**
	 * This starts false and changes only through setLastIntheGroup. The getter uses the boolean
	 * is-prefix, so JavaBeans-based tools see the property as lastIntheGroup.
	 */
	private boolean isLastIntheGroup = false;
	private String customerId;

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getChooseContent() {
		return chooseContent;
	}

	public void setChooseContent(String chooseContent) {
		this.chooseContent = chooseContent;
	}

	public int getClickChildIndex() {
		return clickChildIndex;
	}

	public void setClickChildIndex(int clickChildIndex) {
		this.clickChildIndex = clickChildIndex;
	}

	public int getClickParentIndex() {
		return clickParentIndex;
	}

	public void setClickParentIndex(int clickParentIndex) {
		this.clickParentIndex = clickParentIndex;
	}

	public boolean isLastIntheGroup() {
		return isLastIntheGroup;
	}

	public void setLastIntheGroup(boolean isLastIntheGroup) {
		this.isLastIntheGroup = isLastIntheGroup;
	}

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

	public String getCustomerConfigValueDesc() {
		return customerConfigValueDesc;
	}

	public void setCustomerConfigValueDesc(String customerConfigValueDesc) {
		this.customerConfigValueDesc = customerConfigValueDesc;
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

	public String getMultipeChoice() {
		return multipeChoice;
	}

	public void setMultipeChoice(String multipeChoice) {
		this.multipeChoice = multipeChoice;
	}

}
