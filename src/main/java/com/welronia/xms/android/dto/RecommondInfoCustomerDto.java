/*
 * Holds one recommended customer's share source, intention details, recommender data and status
 * flags as independent String properties, and implements IcdType. No accessor reads any other
 * field, so each getter returns what its own setter last stored, and nothing keeps related fields
 * such as shareSource and shareSourceValue in step.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.IcdType;

/**
 * Every value, including ids, prices, areas and dates, is a raw String that stays null until set.
 * No setter parses, trims or checks its input.
 */
public class RecommondInfoCustomerDto implements IcdType {

	/**
	 * customerId is text, so compare ids with equals, because two equal ids held in separate
	 * String objects can differ under ==.
	 */
	private String customerId;

	private String shareSource;

	/**
	 * shareSourceValue is set on its own, and nothing here clears or updates it when shareSource
	 * changes, so callers that change one must set the other.
	 */
	private String shareSourceValue;

	private String remark;

	private String city;

	private String intentionDistrict;

	private String intentionType;

	private String intentionHouse;

	/**
	 * intentionPrice and intentionArea are text, so callers must parse them before any arithmetic.
	 */
	private String intentionPrice;

	private String intentionArea;

	private String intentionRemark;

	/**
	 * recommendedId and customerId are stored independently, and setting one never changes the
	 * other.
	 */
	private String recommendedId;

	/**
	 * createDate and confirmDate have no enforced format. Sorting them as Strings only matches
	 * time order if every value uses the same fixed-width layout.
	 */
	private String createDate;

	private String recommendedName;

	/**
	 * recommendedMobile is stored exactly as given, with no length or digit check, so any spacing
	 * or prefix stays in the value.
	 */
	private String recommendedMobile;
	
	/**
	 * mobileValidate, nameValidate and intentionValide are Strings, not booleans. Any flag meaning
	 * is set by whoever writes and reads them.
	 */
	private String mobileValidate;
	
	private String nameValidate;
	
	private String intentionValide;
	
	/**
	 * confirmDate follows the same unchecked text rule as createDate, and nothing here requires it
	 * to be later than createDate or to be set at all.
	 */
	private String confirmDate;
	
	/**
	 * recommendedSex is free text, so any code that maps it to a label must handle null and
	 * unexpected values.
	 */
	private String recommendedSex;

	
	
	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	/**
	 * getShareSourceValue sits apart from its setter, which follows the remark accessors below.
	 */
	public String getShareSourceValue() {
		return shareSourceValue;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setShareSourceValue(String shareSourceValue) {
		this.shareSourceValue = shareSourceValue;
	}

	public String getShareSource() {
		return shareSource;
	}

	public void setShareSource(String shareSource) {
		this.shareSource = shareSource;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getIntentionDistrict() {
		return intentionDistrict;
	}

	public void setIntentionDistrict(String intentionDistrict) {
		this.intentionDistrict = intentionDistrict;
	}

	public String getIntentionType() {
		return intentionType;
	}

	public void setIntentionType(String intentionType) {
		this.intentionType = intentionType;
	}

	public String getIntentionHouse() {
		return intentionHouse;
	}

	public void setIntentionHouse(String intentionHouse) {
		this.intentionHouse = intentionHouse;
	}

	public String getIntentionPrice() {
		return intentionPrice;
	}

	public void setIntentionPrice(String intentionPrice) {
		this.intentionPrice = intentionPrice;
	}

	public String getIntentionArea() {
		return intentionArea;
	}

	public void setIntentionArea(String intentionArea) {
		this.intentionArea = intentionArea;
	}

	public String getIntentionRemark() {
		return intentionRemark;
	}

	public void setIntentionRemark(String intentionRemark) {
		this.intentionRemark = intentionRemark;
	}

	public String getRecommendedId() {
		return recommendedId;
	}

	public void setRecommendedId(String recommendedId) {
		this.recommendedId = recommendedId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getRecommendedName() {
		return recommendedName;
	}

	public void setRecommendedName(String recommendedName) {
		this.recommendedName = recommendedName;
	}

	public String getRecommendedMobile() {
		return recommendedMobile;
	}

	public void setRecommendedMobile(String recommendedMobile) {
		this.recommendedMobile = recommendedMobile;
	}

	public String getMobileValidate() {
		return mobileValidate;
	}

	public void setMobileValidate(String mobileValidate) {
		this.mobileValidate = mobileValidate;
	}

	public String getNameValidate() {
		return nameValidate;
	}

	public void setNameValidate(String nameValidate) {
		this.nameValidate = nameValidate;
	}

	public String getIntentionValide() {
		return intentionValide;
	}

	public void setIntentionValide(String intentionValide) {
		this.intentionValide = intentionValide;
	}

	public String getConfirmDate() {
		return confirmDate;
	}

	public void setConfirmDate(String confirmDate) {
		this.confirmDate = confirmDate;
	}

	public String getRecommendedSex() {
		return recommendedSex;
	}

	public void setRecommendedSex(String recommendedSex) {
		this.recommendedSex = recommendedSex;
	}
	
	
}
