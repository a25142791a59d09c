/*
 * Carries one recommended user's recommender data (name, mobile, member id, record id and counts)
 * as plain strings with getters and setters, doing no validation and deriving no values.
 */
package com.welronia.xms.android.dto;

public class RecommondedUserRecommenderInfo {

	private String recommendName;

	private String recommendMobile;

	private String recommendMemberId;

	/**
	 * The counts arrive as strings, so callers that need arithmetic must parse them themselves;
	 * nothing here keeps them consistent with each other.
	 */
	private String validNumber;

	private String invalidNumber;

	private String recommendId;

	/**
	 * Stored exactly as set rather than computed from validNumber and invalidNumber, so it can
	 * disagree with them.
	 */
	private String validPercent;

	public String getRecommendName() {
		return recommendName;
	}

	public void setRecommendName(String recommendName) {
		this.recommendName = recommendName;
	}

	public String getRecommendMobile() {
		return recommendMobile;
	}

	public void setRecommendMobile(String recommendMobile) {
		this.recommendMobile = recommendMobile;
	}

	public String getRecommendMemberId() {
		return recommendMemberId;
	}

	public void setRecommendMemberId(String recommendMemberId) {
		this.recommendMemberId = recommendMemberId;
	}

	public String getValidNumber() {
		return validNumber;
	}

	public void setValidNumber(String validNumber) {
		this.validNumber = validNumber;
	}

	public String getInvalidNumber() {
		return invalidNumber;
	}

	public void setInvalidNumber(String invalidNumber) {
		this.invalidNumber = invalidNumber;
	}

	public String getRecommendId() {
		return recommendId;
	}

	public void setRecommendId(String recommendId) {
		this.recommendId = recommendId;
	}

	public String getValidPercent() {
		return validPercent;
	}

	public void setValidPercent(String validPercent) {
		this.validPercent = validPercent;
	}
}
