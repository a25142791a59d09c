/*
 * Carries one follow-up option as text: a config id, value and content, a photo flag and two
 * next-contact times. Every field is a private String with a plain getter and setter, so nothing
 * checks that a time is well formed.
 */
package com.welronia.xms.android.dto;

// 二级跟进方式
public class FollowAuxiliaryBean {

	/**
	 * isNeedPhoto is a String, not a boolean; null, empty and any other text all stay possible and
	 * callers compare the text themselves.
	 */
	private String isNeedPhoto;// 是否需要照片
	private String nextCallTime;// 下次电话回访时间
	private String nextVisitTime;// 下次来访时间
	private String customerConfigId;// 字典配置id
	private String customerConfigValue;// 字典配置value
	private String customerConfigValueDesc;// 内容

	public String getIsNeedPhoto() {
		return isNeedPhoto;
	}

	public void setIsNeedPhoto(String isNeedPhoto) {
		this.isNeedPhoto = isNeedPhoto;
	}

	public String getNextCallTime() {
		return nextCallTime;
	}

	public void setNextCallTime(String nextCallTime) {
		this.nextCallTime = nextCallTime;
	}

	public String getNextVisitTime() {
		return nextVisitTime;
	}

	public void setNextVisitTime(String nextVisitTime) {
		this.nextVisitTime = nextVisitTime;
	}

	public String getCustomerConfigId() {
		return customerConfigId;
	}

	public void setCustomerConfigId(String customerConfigId) {
		this.customerConfigId = customerConfigId;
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

}
