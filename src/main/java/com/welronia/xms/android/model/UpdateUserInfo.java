/*
 * Carries the editable profile fields of a user: real name, picture, phone, birth date, remark,
 * invite message and email. These names match fields of User, but none of User's id, token,
 * merchant or building fields appear here, so an instance describes profile data alone.
 */
package com.welronia.xms.android.model;

public class UpdateUserInfo {
	private String realName;
	private String pic;
	private String phone;
	private String dateOfBirth;
	private String remark;
	private String inviteMsg;
	private String email;

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getInviteMsg() {
		return inviteMsg;
	}

	public void setInviteMsg(String inviteMsg) {
		this.inviteMsg = inviteMsg;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
