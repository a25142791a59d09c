/*
 * Holds one detail record as text fields plus a list of EffectRelationDetailSellingBean entries,
 * each with a building number and a date. All fields are public and also have plain accessors, so
 * either path reads or writes the same value.
 */
package com.welronia.xms.android.dto;

import java.util.List;

/**
 * 人脉成交 楼盘详情
 */
public class EffectRelationDetailInfoBean extends BasicDTO {
	public String consultantId;
	public String mobile;
	public String shareSource;
	public String registerDate;
	public String consultantName;
	/**
	 * money is text, so an amount such as 1200.50 is stored exactly as "1200.50" and is never
	 * rounded here.
	 */
	public String money;
	public List<EffectRelationDetailSellingBean> sellingDtos;

	public String getConsultantId() {
		return consultantId;
	}

	public void setConsultantId(String consultantId) {
		this.consultantId = consultantId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getShareSource() {
		return shareSource;
	}

	public void setShareSource(String shareSource) {
		this.shareSource = shareSource;
	}

	public String getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}

	public String getConsultantName() {
		return consultantName;
	}

	public void setConsultantName(String consultantName) {
		this.consultantName = consultantName;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public List<EffectRelationDetailSellingBean> getSellingDtos() {
		return sellingDtos;
	}

	public void setSellingDtos(List<EffectRelationDetailSellingBean> sellingDtos) {
		this.sellingDtos = sellingDtos;
	}

}
