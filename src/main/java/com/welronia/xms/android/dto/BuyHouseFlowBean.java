/*
 * Plain holder for one purchase flow. Each private field has a getter that returns it and a setter
 * that stores the argument as given, with no checks and no link between fields. The date and time
 * fields signDueDate, signApplyTime and signPassTime are strings too, so they sort as text unless
 * parsed.
 */
package com.welronia.xms.android.dto;

/**
 * Holder for one purchase flow, keyed by buyFlowId. Every value is a string, including signPrice,
 * goldAmount, firstPayAmount and earnest. Arithmetic needs parsing first, and a value that was
 * never set reads as null.
 */
public class BuyHouseFlowBean {
	private String buyFlowId;
	/**
	 * customerDealStatus also appears in BuyHouseChipBean and BuyHouseAuxiliaryBean, and nothing
	 * here keeps those copies in step.
	 */
	private String customerDealStatus;
	private String signDueDate;
	private String signApplyTime;
	private String signPassTime;
	private String buildingSellingDesc;
	private String houseSourceDesc;
	private String propertyOwner;
	private String householdTypeDesc;
	private String marriageStatusDesc;
	/**
	 * signPrice, goldAmount, firstPayAmount and earnest are each set on their own, so any total or
	 * balance between them must be worked out by the caller after parsing.
	 */
	private String signPrice;
	/**
	 * Codes and display text are stored side by side, as promotionType with promotionTypeDesc and
	 * payType with payTypeDesc. Setting one field never updates its pair.
	 */
	private String promotionType;
	private String promotionTypeDesc;
	private String goldAmount;
	private String payType;
	private String payTypeDesc;
	private String firstPayAmount;
	/**
	 * Held as a string, not a boolean.
	 */
	private String isAccumulation;
	private String earnest;

	/**
	 * BuyHouseChipBean has a buyFlowId field with the same name and type.
	 */
	public String getBuyFlowId() {
		return buyFlowId;
	}

	public void setBuyFlowId(String buyFlowId) {
		this.buyFlowId = buyFlowId;
	}

	public String getCustomerDealStatus() {
		return customerDealStatus;
	}

	public void setCustomerDealStatus(String customerDealStatus) {
		this.customerDealStatus = customerDealStatus;
	}

	public String getSignDueDate() {
		return signDueDate;
	}

	public void setSignDueDate(String signDueDate) {
		this.signDueDate = signDueDate;
	}

	public String getSignApplyTime() {
		return signApplyTime;
	}

	public void setSignApplyTime(String signApplyTime) {
		this.signApplyTime = signApplyTime;
	}

	public String getSignPassTime() {
		return signPassTime;
	}

	public void setSignPassTime(String signPassTime) {
		this.signPassTime = signPassTime;
	}

	public String getBuildingSellingDesc() {
		return buildingSellingDesc;
	}

	public void setBuildingSellingDesc(String buildingSellingDesc) {
		this.buildingSellingDesc = buildingSellingDesc;
	}

	public String getHouseSourceDesc() {
		return houseSourceDesc;
	}

	public void setHouseSourceDesc(String houseSourceDesc) {
		this.houseSourceDesc = houseSourceDesc;
	}

	public String getPropertyOwner() {
		return propertyOwner;
	}

	public void setPropertyOwner(String propertyOwner) {
		this.propertyOwner = propertyOwner;
	}

	public String getHouseholdTypeDesc() {
		return householdTypeDesc;
	}

	public void setHouseholdTypeDesc(String householdTypeDesc) {
		this.householdTypeDesc = householdTypeDesc;
	}

	public String getMarriageStatusDesc() {
		return marriageStatusDesc;
	}

	public void setMarriageStatusDesc(String marriageStatusDesc) {
		this.marriageStatusDesc = marriageStatusDesc;
	}

	/**
	 * Returns the text exactly as stored; for example, "1200000.00" stays a string. Arithmetic
	 * needs Double.parseDouble or BigDecimal, and either one throws on a null value.
	 */
	public String getSignPrice() {
		return signPrice;
	}

	public void setSignPrice(String signPrice) {
		this.signPrice = signPrice;
	}

	public String getPromotionType() {
		return promotionType;
	}

	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}

	public String getPromotionTypeDesc() {
		return promotionTypeDesc;
	}

	public void setPromotionTypeDesc(String promotionTypeDesc) {
		this.promotionTypeDesc = promotionTypeDesc;
	}

	public String getGoldAmount() {
		return goldAmount;
	}

	public void setGoldAmount(String goldAmount) {
		this.goldAmount = goldAmount;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPayTypeDesc() {
		return payTypeDesc;
	}

	public void setPayTypeDesc(String payTypeDesc) {
		this.payTypeDesc = payTypeDesc;
	}

	public String getFirstPayAmount() {
		return firstPayAmount;
	}

	public void setFirstPayAmount(String firstPayAmount) {
		this.firstPayAmount = firstPayAmount;
	}

	/**
	 * Keeps the get prefix because it returns the stored String. A caller wanting a yes or no must
	 * compare its text, and null means it was never set.
	 */
	public String getIsAccumulation() {
		return isAccumulation;
	}

	public void setIsAccumulation(String isAccumulation) {
		this.isAccumulation = isAccumulation;
	}

	public String getEarnest() {
		return earnest;
	}

	/**
	 * Accepts null or empty text without complaint, and the last value set is what getEarnest
	 * returns.
	 */
	public void setEarnest(String earnest) {
		this.earnest = earnest;
	}

}
