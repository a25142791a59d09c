/*
 * Bean of eighteen String fields, each with a getter and setter. They cover operator id and token,
 * merchant and building, personal profile data, and a few links and a switch. UserParser fills it
 * with fastjson from the info object of a response, matching JSON keys to these property names.
 * Renaming a field or its accessors therefore changes which key is read.
 */
package com.welronia.xms.android.model;

/**
 * 登录的置业顾问，保存在 LoginPreference 中。
 */
public class User implements IcdType {

	/**
	 * Id and token come from the same info object; either stays null when its key is missing from
	 * the response.
	 */
	private String appOperatorId;
	private String appOperatorToken;
	private String merchantId;
	private String merchantName;
	private String dateOfBirth;
	/**
	 * Gender is free text; no set of allowed values is enforced here.
	 */
	private String gender;
	private String phone;
	private String pic;
	private String realName;
	private String remark;
	private String buildingId;
	/**
	 * The lower-case n in buildingname is also in its accessor names, so callers must use
	 * getBuildingname.
	 */
	private String buildingname;
	private String aboutUsUrl;
	private String pwd;
	private String inviteMsg;
	/**
	 * regiserUrl is spelled the same in the field and both accessors; changing that spelling
	 * changes the JSON key the parser maps.
	 */
	private String regiserUrl;
	/**
	 * The switch is a String, so callers compare text rather than a boolean.
	 */
	private String rankingShowSwitch;
	private String email;

	public String getAppOperatorId() {
		return appOperatorId;
	}

	public void setAppOperatorId(String appOperatorId) {
		this.appOperatorId = appOperatorId;
	}

	public String getAppOperatorToken() {
		return appOperatorToken;
	}

	public void setAppOperatorToken(String appOperatorToken) {
		this.appOperatorToken = appOperatorToken;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getBuildingname() {
		return buildingname;
	}

	public void setBuildingname(String buildingname) {
		this.buildingname = buildingname;
	}

	public String getAboutUsUrl() {
		return aboutUsUrl;
	}

	public void setAboutUsUrl(String aboutUsUrl) {
		this.aboutUsUrl = aboutUsUrl;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getInviteMsg() {
		return inviteMsg;
	}

	public void setInviteMsg(String inviteMsg) {
		this.inviteMsg = inviteMsg;
	}

	public String getRegiserUrl() {
		return regiserUrl;
	}

	public void setRegiserUrl(String regiserUrl) {
		this.regiserUrl = regiserUrl;
	}

	public String getRankingShowSwitch() {
		return rankingShowSwitch;
	}

	public void setRankingShowSwitch(String rankingShowSwitch) {
		this.rankingShowSwitch = rankingShowSwitch;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
