/*
 * Holds sign data: a house source description, an apply time and a due date, all unchecked
 * Strings.
 */
package com.welronia.xms.android.dto;

public class CustomerRecordSignBean {
	private String houseSourceDesc;
	/**
	 * Dates are plain Strings with no format checked, so comparing them depends on the producer's
	 * format.
	 */
	private String signApplyTime;
	private String signDueDate;

	public String getHouseSourceDesc() {
		return houseSourceDesc;
	}

	public void setHouseSourceDesc(String houseSourceDesc) {
		this.houseSourceDesc = houseSourceDesc;
	}

	public String getSignApplyTime() {
		return signApplyTime;
	}

	public void setSignApplyTime(String signApplyTime) {
		this.signApplyTime = signApplyTime;
	}

	public String getSignDueDate() {
		return signDueDate;
	}

	public void setSignDueDate(String signDueDate) {
		this.signDueDate = signDueDate;
	}
}
