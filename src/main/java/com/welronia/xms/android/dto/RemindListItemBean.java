/*
 * Describes one reminder list item. Most customer data sits in public string fields that have no
 * accessors, and a second set of private fields is reached through getters and setters. compareTo
 * orders items by maintainTime: it parses each side as a long and treats an empty value as 0, so
 * sorting a list puts the smallest numeric maintain time first. openReminders is a bare public
 * flag that defaults to false.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.IcdType;
import com.welronia.xms.android.util.StringUtil;

public class RemindListItemBean implements IcdType, Comparable<RemindListItemBean> {

	public String customerId;

	// read directly by the reminder screens of activity/remind and fragment/ClientsRemindFragment
	public String customerRemarkName, customerMobile, customerDealStatus, callInTimes, visitTimes,
			delaySignDate, delayDays, signDate, signDueDate, subscriptionTime, remindVisitTime,
			remindCallOutTime, isVip, intention, systemMessageTitle, systemMessageDate,
			systemMessageContent, lastCallInTime, lastVisitTime, payBackPeriodNo,
			currentPayBackPeriodNo, currentPayBackPeriodTime, remarkInfo;
	public boolean openReminders;

	/**
	 * Must hold a decimal integer string or be empty, because compareTo passes it to Long.valueOf,
	 * which throws NumberFormatException for any other text and so aborts a sort.
	 */
	private String maintainTime;

	private String mobile;

	private String name;

	private String remark_info;

	private String tag;

	private String remark_name;

	public String getRemark_name() {
		return remark_name;
	}

	public void setRemark_name(String remark_name) {
		this.remark_name = remark_name;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getCustomerRemarkName() {
		return customerRemarkName;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getMaintainTime() {
		return maintainTime;
	}

	public void setMaintainTime(String maintainTime) {
		this.maintainTime = maintainTime;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark_info() {
		return remark_info;
	}

	public void setRemark_info(String remark_info) {
		this.remark_info = remark_info;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public int compareTo(RemindListItemBean another) {
		// an empty maintain time counts as 0
		Long thisTime = 0L;
		Long anotherTime = 0L;
		if(!StringUtil.isEmpty(getMaintainTime())){
			 thisTime = Long.valueOf(getMaintainTime());
		}
		if(!StringUtil.isEmpty(another.getMaintainTime())){
			 anotherTime = Long.valueOf(another.getMaintainTime());
		}
		// Long.compareTo returns a negative, zero or positive value. For example, maintain times
		// "1500" and "" compare as 1500 against 0, so the result is positive and the item with
		// 1500 sorts after the empty one.
		return thisTime.compareTo(anotherTime);
	}

}
