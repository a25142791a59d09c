/*
 * Holds one set of detail values in which every field is a String with a plain getter and setter,
 * so the object carries text only and does no parsing, checking or conversion. Because String is
 * itself Serializable, default Java serialization writes and restores every field of an instance.
 * Several values come as a raw field plus a Desc field, such as promotionType with
 * promotionTypeDesc and saleSource with saleSourceDesc; the pairs are independent, so a caller
 * that changes one must set the other itself.
 */
package com.welronia.xms.android.dto;

import java.io.Serializable;

/**
 * 获取认购详细信息返回值bean
 * 
 */
public class GetIdentifyDetailInfoSubscriptionBean implements Serializable{

	private String earnest;

	public String getEarnest() {
		return earnest;
	}

	public void setEarnest(String earnest) {
		this.earnest = earnest;
	}

	/**
	 * managerType is listed first here while its accessors come last in the class; neither field
	 * nor method order changes what an instance stores.
	 */
	private String managerType;
	private String signDueDate;
	private String promotionTypeDesc;
	private String onSaleProId;
	/**
	 * houseSourceId and onSaleProId are ids kept as text, so an id of 42 is stored as "42" and
	 * must be parsed by the caller before any numeric use.
	 */
	private String houseSourceId;
	private String saleSourceDesc;
	private String buildingSellingDesc;
	private String houseSourceDesc;
	private String propertyOwner;
	private String signPrice;
	private String promotionType;
	private String goldAmount;
	/**
	 * This class holds householdType and marriageStatus without Desc forms, while
	 * DifferentSupscriptionRecordBean holds only householdTypeDesc and marriageStatusDesc, so the
	 * two classes share no field names for these values.
	 */
	private String householdType;
	private String marriageStatus;
	private String payType;
	private String firstPayAmount;
	/**
	 * payDateStr keeps the date as text in whatever format it was set with; an empty or malformed
	 * date passes through unchanged.
	 */
	private String payDateStr;
	private String isAccumulation;
	private String saleSource;
	
	public String getSignDueDate() {
		return signDueDate;
	}
	public void setSignDueDate(String signDueDate) {
		this.signDueDate = signDueDate;
	}
	public String getPromotionTypeDesc() {
		return promotionTypeDesc;
	}
	public void setPromotionTypeDesc(String promotionTypeDesc) {
		this.promotionTypeDesc = promotionTypeDesc;
	}
	public String getOnSaleProId() {
		return onSaleProId;
	}
	public void setOnSaleProId(String onSaleProId) {
		this.onSaleProId = onSaleProId;
	}
	public String getHouseSourceId() {
		return houseSourceId;
	}
	public void setHouseSourceId(String houseSourceId) {
		this.houseSourceId = houseSourceId;
	}
	public String getSaleSourceDesc() {
		return saleSourceDesc;
	}
	public void setSaleSourceDesc(String saleSourceDesc) {
		this.saleSourceDesc = saleSourceDesc;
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
	public String getGoldAmount() {
		return goldAmount;
	}
	public void setGoldAmount(String goldAmount) {
		this.goldAmount = goldAmount;
	}
	public String getHouseholdType() {
		return householdType;
	}
	public void setHouseholdType(String householdType) {
		this.householdType = householdType;
	}
	public String getMarriageStatus() {
		return marriageStatus;
	}
	public void setMarriageStatus(String marriageStatus) {
		this.marriageStatus = marriageStatus;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getFirstPayAmount() {
		return firstPayAmount;
	}
	public void setFirstPayAmount(String firstPayAmount) {
		this.firstPayAmount = firstPayAmount;
	}
	public String getPayDateStr() {
		return payDateStr;
	}
	public void setPayDateStr(String payDateStr) {
		this.payDateStr = payDateStr;
	}
	public String getIsAccumulation() {
		return isAccumulation;
	}
	public void setIsAccumulation(String isAccumulation) {
		this.isAccumulation = isAccumulation;
	}
	public String getSaleSource() {
		return saleSource;
	}
	public void setSaleSource(String saleSource) {
		this.saleSource = saleSource;
	}
	public String getManagerType() {
		return managerType;
	}
	public void setManagerType(String managerType) {
		this.managerType = managerType;
	}
}
