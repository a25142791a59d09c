/*
 * Gathers one record's calculation, sign, chips and visit details into flat String properties,
 * each with a getter and setter. No accessor touches more than its own field, so related values
 * such as totalPrice, firstPayAmount and monthlyPayment are never checked against each other here.
 */
package com.welronia.xms.android.dto;

/**
 * All fields are public Strings, so code can skip the setters. The accessors add no logic, so both
 * paths give the same result. Each value stays null until assigned.
 */
public class RecordListItembean {
	

	/**
	 * calculateHouseSourceId is text even though it is an id, so compare it with equals, not ==.
	 */
	public String calculateHouseSourceId;
	
	/**
	 * calculateTime and the other Time and Date fields are unparsed text with no enforced format.
	 */
	public String calculateTime;
	
	/**
	 * calculatePayType and payTypeDesc are stored separately, and changing one leaves the other as
	 * it was.
	 */
	public String calculatePayType;
	
	/**
	 * houseType is a String, so compare values with equals and expect null when it is unset.
	 */
	public String houseType;
	
	/**
	 * area, totalPrice, monthlyPayment, goldAmount, firstPayAmount, signPrice and chipsTypeMoney
	 * are text. Callers must parse them before arithmetic and handle null or non-numeric values.
	 */
	public String area;
	
	/**
	 * For example, a totalPrice of "1,200,000" makes Integer.parseInt throw, so parsing callers
	 * must strip separators or catch the error.
	 */
	public String totalPrice;
	
	public String monthlyPayment;
	
	/**
	 * goldAmount and firstPayAmount are independent values, and nothing here derives one from the
	 * other or from totalPrice.
	 */
	public String goldAmount; 
	
	/**
	 * promotionTypeDesc has no matching id field in this class, so only the text is available.
	 */
	public String promotionTypeDesc;
	
	public String payTypeDesc;
	
	public String firstPayAmount;
	
	/**
	 * isAccumulation is a String, not a boolean, so any yes or no meaning depends on what callers
	 * store.
	 */
	public String isAccumulation;
	
	public String householdTypeDesc;
	
	public String marriageStatusDesc;
	
	/**
	 * propertyOwner is free text, stored exactly as given.
	 */
	public String propertyOwner;
	
	public String houseSourceDesc;
	
	public String buildingSellingDesc;
	
	/**
	 * signApplyTime and signPassTime are stored independently, so a pass time may be set while the
	 * apply time stays null.
	 */
	public String signApplyTime;
	
	public String signPassTime;
	
	/**
	 * signPrice may differ from totalPrice, since the class never compares them.
	 */
	public String signPrice;
	
	/**
	 * signDueDate is text like the other dates, so deadline checks must parse it first, and a null
	 * value means it was never assigned.
	 */
	public String signDueDate;
	
	public String chipsTypeDesc;
	
	/**
	 * chipsApplyTime and chipsPassTime are not ordered by this class, so a pass time earlier than
	 * the apply time is stored unchanged.
	 */
	public String chipsApplyTime;
	
	public String chipsPassTime;
	
	public String chipsTypeMoney;
	
	public String saleSourceDesc;
	
	/**
	 * recordStatusId is also text, so compare it with equals rather than ==.
	 */
	public String recordStatusId;

	/**
	 * visitTime and visitRemark are set independently, so a remark may exist without a visit time,
	 * and the reverse.
	 */
	public String visitTime;

	public String visitRemark;
	
	/**
	 * The accessors appear in a different order from the fields, but each one still reads and
	 * writes only the field of the same name.
	 */
	public String getRecordStatusId() {
		return recordStatusId;
	}


	public void setRecordStatusId(String recordStatusId) {
		this.recordStatusId = recordStatusId;
	}


	public String getVisitTime() {
		return visitTime;
	}


	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}


	public String getVisitRemark() {
		return visitRemark;
	}


	public void setVisitRemark(String visitRemark) {
		this.visitRemark = visitRemark;
	}


	public String getChipsApplyTime() {
		return chipsApplyTime;
	}


	public void setChipsApplyTime(String chipsApplyTime) {
		this.chipsApplyTime = chipsApplyTime;
	}


	public String getChipsPassTime() {
		return chipsPassTime;
	}


	public void setChipsPassTime(String chipsPassTime) {
		this.chipsPassTime = chipsPassTime;
	}


	public String getChipsTypeDesc() {
		return chipsTypeDesc;
	}


	public void setChipsTypeDesc(String chipsTypeDesc) {
		this.chipsTypeDesc = chipsTypeDesc;
	}


	public String getChipsTypeMoney() {
		return chipsTypeMoney;
	}


	public void setChipsTypeMoney(String chipsTypeMoney) {
		this.chipsTypeMoney = chipsTypeMoney;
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


	public String getSignPrice() {
		return signPrice;
	}


	public void setSignPrice(String signPrice) {
		this.signPrice = signPrice;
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


	public String getIsAccumulation() {
		return isAccumulation;
	}


	/**
	 * Any String is accepted, including null or empty, since no value is checked here.
	 */
	public void setIsAccumulation(String isAccumulation) {
		this.isAccumulation = isAccumulation;
	}


	public String getSaleSourceDesc() {
		return saleSourceDesc;
	}


	public void setSaleSourceDesc(String saleSourceDesc) {
		this.saleSourceDesc = saleSourceDesc;
	}


	public String getCalculateTime() {
		return calculateTime;
	}


	public void setCalculateTime(String calculateTime) {
		this.calculateTime = calculateTime;
	}


	public String getCalculatePayType() {
		return calculatePayType;
	}


	public void setCalculatePayType(String calculatePayType) {
		this.calculatePayType = calculatePayType;
	}


	public String getCalculateHouseSourceId() {
		return calculateHouseSourceId;
	}


	public void setCalculateHouseSourceId(String calculateHouseSourceId) {
		this.calculateHouseSourceId = calculateHouseSourceId;
	}


	public String getHouseType() {
		return houseType;
	}


	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}


	public String getArea() {
		return area;
	}


	public void setArea(String area) {
		this.area = area;
	}


	public String getTotalPrice() {
		return totalPrice;
	}


	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}


	public String getMonthlyPayment() {
		return monthlyPayment;
	}


	/**
	 * monthlyPayment is stored as given and never recomputed from totalPrice or firstPayAmount, so
	 * callers must update it themselves after changing those.
	 */
	public void setMonthlyPayment(String monthlyPayment) {
		this.monthlyPayment = monthlyPayment;
	}
}
