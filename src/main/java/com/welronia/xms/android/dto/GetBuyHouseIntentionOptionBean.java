package com.welronia.xms.android.dto;

//一级跟进方式
public class GetBuyHouseIntentionOptionBean {

	/**
	 * This is the same id, value and content triple as FollowAuxiliaryBean without the photo and time
	 * fields. Here the content field is named customerConfigDesc, not customerConfigValueDesc.
	 */
	private String customerConfigId;// 字典配置id
	private String customerConfigValue;// 字典配置value
	private String customerConfigDesc;// 内容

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

	public String getCustomerConfigDesc() {
		return customerConfigDesc;
	}

	public void setCustomerConfigDesc(String customerConfigDesc) {
		this.customerConfigDesc = customerConfigDesc;
	}

}
