/*
 * Describes one member with an id, a remark name, an image URL, a deal flag and two counts.
 */
package com.welronia.xms.android.dto;

public class EffectRelationMemberBean {
	/**
	 * memberId, influenceNo and influenceDealNo are ints and deal is a boolean, so an instance
	 * whose values were never set reads 0 or false, which cannot be told apart from a real 0 or
	 * false.
	 */
	public int memberId;
	public String customerRemarkName;
	public String customerImageUrl;
	public boolean deal;
	public int influenceNo;
	public int influenceDealNo;

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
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

	public boolean isDeal() {
		return deal;
	}

	public void setDeal(boolean deal) {
		this.deal = deal;
	}

	public int getInfluenceNo() {
		return influenceNo;
	}

	public void setInfluenceNo(int influenceNo) {
		this.influenceNo = influenceNo;
	}

	public int getInfluenceDealNo() {
		return influenceDealNo;
	}

	public void setInfluenceDealNo(int influenceDealNo) {
		this.influenceDealNo = influenceDealNo;
	}

}
