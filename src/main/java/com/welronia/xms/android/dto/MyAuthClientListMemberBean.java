/*
 * Holds eight public String fields for one member, each mirrored by a getter and setter that read
 * and write that same field, so assigning a field directly and calling its setter have the same
 * effect. No equals or hashCode is overridden, so two entries with the same id are still different
 * objects in list lookups and hash sets.
 */
package com.welronia.xms.android.dto;

/**
 * One member entry. isdeal and the authentication fields are strings, not booleans, so test them
 * by comparing text.
 */
public class MyAuthClientListMemberBean {
	public String customerRemarkName;
	/**
	 * Nothing in this class compares entries by id or checks it for null.
	 */
	public String id;
	public String name;
	public String pic;
	public String isdeal; //是否成交
	public String memberType;
	public String authenticationStatus;//认证状态
	public String authenticationType;//认证类型

	public String getCustomerRemarkName() {
		return customerRemarkName;
	}

	public void setCustomerRemarkName(String customerRemarkName) {
		this.customerRemarkName = customerRemarkName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * Returns the raw isdeal text, or null if it was never set.
	 */
	public String getIsdeal() {
		return isdeal;
	}

	public void setIsdeal(String isdeal) {
		this.isdeal = isdeal;
	}

	public String getMemberType() {
		return memberType;
	}

	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}

	public String getAuthenticationStatus() {
		return authenticationStatus;
	}

	public void setAuthenticationStatus(String authenticationStatus) {
		this.authenticationStatus = authenticationStatus;
	}

	public String getAuthenticationType() {
		return authenticationType;
	}

	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}

}
