/*
 * Carries one saved calculation record: prices, area, discount before and after, business and
 * accumulation loan amounts and rates, loan years, loan and repayment type, pay type and month,
 * interest total, intention level and a house description. Every value is a String with a bare
 * getter and setter. The class parses, validates and computes nothing, so figures such as
 * afterDiscount or interestTotal arrive already worked out and stay null until set. Fields sit
 * between accessors, which Java allows because methods may use fields declared later in the class.
 */
package com.welronia.xms.android.dto;

public class CalculateRecordBean {
	private String loanYear;
	public String getLoanYear() {
		return loanYear;
	}
	public void setLoanYear(String loanYear) {
		this.loanYear = loanYear;
	}
	/**
	 * Stored apart from each other; no code here derives afterDiscount from beforeDiscount and
	 * discountPercent, so a caller changing one must set the others itself.
	 */
	private String discountPercent;
	private String beforeDiscount;
	public String getDiscountPercent() {
		return discountPercent;
	}
	public void setDiscountPercent(String discountPercent) {
		this.discountPercent = discountPercent;
	}
	public String getBeforeDiscount() {
		return beforeDiscount;
	}
	public void setBeforeDiscount(String beforeDiscount) {
		this.beforeDiscount = beforeDiscount;
	}
	public String getAfterDiscount() {
		return afterDiscount;
	}
	public void setAfterDiscount(String afterDiscount) {
		this.afterDiscount = afterDiscount;
	}
	private String afterDiscount;
	private String loanType;
	public String getLoanType() {
		return loanType;
	}
	public void setLoanType(String loanType) {
		this.loanType = loanType;
	}
	public String getRepaymentType() {
		return repaymentType;
	}
	public void setRepaymentType(String repaymentType) {
		this.repaymentType = repaymentType;
	}
	private String repaymentType;
	/**
	 * Rates and loan amounts come in business and accumulation pairs, each member set on its own,
	 * so a record may carry one and leave the other null.
	 */
	private String businessRate;
	public String getBusinessRate() {
		return businessRate;
	}
	public void setBusinessRate(String businessRate) {
		this.businessRate = businessRate;
	}
	public String getAccumulationRate() {
		return accumulationRate;
	}
	public void setAccumulationRate(String accumulationRate) {
		this.accumulationRate = accumulationRate;
	}
	public String getBusinessLoan() {
		return businessLoan;
	}
	public void setBusinessLoan(String businessLoan) {
		this.businessLoan = businessLoan;
	}
	public String getAccumulationLoan() {
		return accumulationLoan;
	}
	public void setAccumulationLoan(String accumulationLoan) {
		this.accumulationLoan = accumulationLoan;
	}
	private String accumulationRate;
	private String businessLoan;
	private String accumulationLoan;
	private String priceCalculateId;

	public String getPriceCalculateId() {
		return priceCalculateId;
	}
	public void setPriceCalculateId(String priceCalculateId) {
		this.priceCalculateId = priceCalculateId;
	}
	public String getHouseNuber() {
		return houseNuber;
	}
	public void setHouseNuber(String houseNuber) {
		this.houseNuber = houseNuber;
	}
	/**
	 * Reached through getHouseNuber and setHouseNuber, so any code that looks the property up by
	 * name must use that exact spelling.
	 */
	private String houseNuber;
	private String calculateTime;
	public String getCalculateTime() {
		return calculateTime;
	}
	public void setCalculateTime(String calculateTime) {
		this.calculateTime = calculateTime;
	}
	public String getCalculateHouseSourceDesc() {
		return calculateHouseSourceDesc;
	}
	public void setCalculateHouseSourceDesc(String calculateHouseSourceDesc) {
		this.calculateHouseSourceDesc = calculateHouseSourceDesc;
	}
	private String calculateHouseSourceDesc;
	private String totalPrice;
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getPayMonth() {
		return payMonth;
	}
	public void setPayMonth(String payMonth) {
		this.payMonth = payMonth;
	}
	public String getIntensionLevel() {
		return intensionLevel;
	}
	public void setIntensionLevel(String intensionLevel) {
		this.intensionLevel = intensionLevel;
	}
	
	public String getInputTotalPrice() {
		return inputTotalPrice;
	}
	public void setInputTotalPrice(String inputTotalPrice) {
		this.inputTotalPrice = inputTotalPrice;
	}
	
	public String getInterestTotal() {
		return interestTotal;
	}
	public void setInterestTotal(String interestTotal) {
		this.interestTotal = interestTotal;
	}
	private String area;
	private String payType;
	private String payMonth;
	private String intensionLevel;
 	/**
 	 * Kept beside totalPrice as a separate value, and nothing here ties the two together.
 	 */
 	private String inputTotalPrice;
 	private String interestTotal;
}
