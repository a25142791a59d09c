/*
 * Plain data holder for one client record. Five fields are public and also have matching getters
 * and setters. The other seven are private and reachable only through their accessors. It
 * implements Serializable, and every field is a String or a boolean, so the whole object
 * serializes with no extra work.
 */
package com.welronia.xms.android.model;

import java.io.Serializable;

/**
 * 会员(客户)信息，ConsultantUserResult.members 的元素。
 */
public class ConsultantUserInfo implements Serializable {

	/** 列表中是否选中 */
	public boolean isSelect;
	/**
	 * Public fields can be read and written directly or through the accessors below; both paths
	 * touch the same value.
	 */
	public String nickName;
	public String name;
	public String phone;
	public String id;
	public String memberType;
	private String pic;
	/**
	 * Kept as a String rather than a number, so any arithmetic or sorting by intention needs the
	 * caller to parse it first.
	 */
	private String intentionPercent;
	private String intentionGroup;
	private String shareSource;
	private String redMoney;
	/**
	 * Date kept as text; this class does no parsing or format checking.
	 */
	private String createDate;
	private String shareUserName;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMemberType() {
		return memberType;
	}

	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getIntentionPercent() {
		return intentionPercent;
	}

	public void setIntentionPercent(String intentionPercent) {
		this.intentionPercent = intentionPercent;
	}

	public String getIntentionGroup() {
		return intentionGroup;
	}

	public void setIntentionGroup(String intentionGroup) {
		this.intentionGroup = intentionGroup;
	}

	public String getShareSource() {
		return shareSource;
	}

	public void setShareSource(String shareSource) {
		this.shareSource = shareSource;
	}

	public String getRedMoney() {
		return redMoney;
	}

	public void setRedMoney(String redMoney) {
		this.redMoney = redMoney;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getShareUserName() {
		return shareUserName;
	}

	public void setShareUserName(String shareUserName) {
		this.shareUserName = shareUserName;
	}
}
