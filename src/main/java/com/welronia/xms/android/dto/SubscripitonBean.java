/*
 * Holds one subscription record's eight attributes as plain strings. Each field has a getter and
 * setter, with no parsing, validation or checks between fields.
 */
package com.welronia.xms.android.dto;

public class SubscripitonBean {
	private String name;

	private String phone;

	private String payMethod;

	/**
	 * Dates are kept as strings in whatever format the caller supplies, and nothing here parses or
	 * compares them.
	 */
	private String signDate;

	private String dataAll;

	private String subsState;

	private String delay;

	/**
	 * Independent of delay: neither setter touches the other field, so the two values can
	 * disagree.
	 */
	private String delaySign;

	public String getDelaySign() {
		return delaySign;
	}

	public void setDelaySign(String delaySign) {
		this.delaySign = delaySign;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public String getSignDate() {
		return signDate;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}

	public String getDataAll() {
		return dataAll;
	}

	public void setDataAll(String dataAll) {
		this.dataAll = dataAll;
	}

	public String getSubsState() {
		return subsState;
	}

	public void setSubsState(String subsState) {
		this.subsState = subsState;
	}

	public String getDelay() {
		return delay;
	}

	public void setDelay(String delay) {
		this.delay = delay;
	}

}
