/*
 * Describes one client in an authorized client list: authentication status and type, contact and
 * display data, deal state, referral counts and two UI flags. Equality depends on customerId
 * alone.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.IcdType;

public class MyAuthClientListItemBean implements IcdType{
	private String authenticationStatus;
	private String authenticationType;
	private String customerId;// 客户ID
	public String customerIsRegister;// 是否注册
	private String customerMobile;// 客户电话
	public String customerName;// 客户名称
	private String customerRemarkName;// 客户备注名 
	private String customerImageUrl;// 客户头像
	private String customerType;// 客户类型
	private String deal;// 是否成交
	/**
	 * isChoose has no accessor, so callers read and write the field directly.
	 */
	public boolean isChoose;
	/**
	 * Both referral counts are kept as strings, as received.
	 */
	public String influenceDealNo;// 推荐成交量
	public String influenceNo;//推荐客户量
	/**
	 * isSelect can be reached both as a public field and through isSelect and setSelect.
	 */
	public boolean isSelect;
	
	
	
	public String getCustomerMobile() {
		return customerMobile;
	}
	public void setCustomerMobile(String customerMobile) {
		this.customerMobile = customerMobile;
	}
	public String getAuthenticationType() {
		return authenticationType;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}
	public String getAuthenticationStatus() {
		return authenticationStatus;
	}
	public void setAuthenticationStatus(String authenticationStatus) {
		this.authenticationStatus = authenticationStatus;
	}
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getCustomerRemarkName() {
		return customerRemarkName;
	}
	public void setCustomerRemarkName(String customerRemarkName) {
		this.customerRemarkName = customerRemarkName;
	}
	public String getCustomerImageUrl() {
		return customerImageUrl;
	}
	public void setCustomerImageUrl(String customerImageUrl) {
		this.customerImageUrl = customerImageUrl;
	}
	public String getCustomerType() {
		return customerType;
	}
	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}
	public String getDeal() {
		return deal;
	}
	public void setDeal(String deal) {
		this.deal = deal;
	}
	/**
	 * Two items are equal when their customerIds are both null or equal as strings. Anything that
	 * is not a MyAuthClientListItemBean, null included, is unequal. For example, two items with id
	 * "7" but different names are equal, so list lookups such as contains or indexOf match by id
	 * alone.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MyAuthClientListItemBean)) {
			return false;
		}
		MyAuthClientListItemBean _MyAuthClientListItemBean = (MyAuthClientListItemBean)o;
		if (customerId == null ? _MyAuthClientListItemBean.customerId == null : customerId.equals(_MyAuthClientListItemBean.customerId)) {
			return true;
		}
		return false;
	}
}
