/*
 * Holds one coin record's deal and coin values: deal status, commission, deal and influence
 * numbers, proportion, a coin flag, purchase currency, used coins, an exchange-support value and a
 * deduction amount. Every value is a String with a plain getter and setter and no parsing, so
 * amounts and flags arrive as text and stay null until set.
 */
package com.welronia.xms.android.dto;

public class CoinRecordInfoBean {
	private String customerDealStatus;//buyStatus
	private String totalCommission;//佣金
	private String influenceDealNo;//成交编号
	private String proportion;//coinProportion
	private String userCoinFlag;
	private String influenceNo;//判断成交还是带客
	private String purchaseCurrency;//purchaseMoney
	private String hasBeenUsedCoin;//buyCoin
	/**
	 * Stored as text rather than a boolean, so a caller testing it must compare against whatever
	 * string values the source sends.
	 */
	private String supportExchange;
	/**
	 * Kept separate from the purchase and coin amounts, and nothing here computes it from them.
	 */
	private String deductionMoney;
	
	public String getSupportExchange() {
		return supportExchange;
	}
	public void setSupportExchange(String supportExchange) {
		this.supportExchange = supportExchange;
	}
	public String getCustomerDealStatus() {
		return customerDealStatus;
	}
	public void setCustomerDealStatus(String customerDealStatus) {
		this.customerDealStatus = customerDealStatus;
	}
	public String getTotalCommission() {
		return totalCommission;
	}
	public void setTotalCommission(String totalCommission) {
		this.totalCommission = totalCommission;
	}
	public String getInfluenceDealNo() {
		return influenceDealNo;
	}
	public void setInfluenceDealNo(String influenceDealNo) {
		this.influenceDealNo = influenceDealNo;
	}
	public String getProportion() {
		return proportion;
	}
	public void setProportion(String proportion) {
		this.proportion = proportion;
	}
	public String getUserCoinFlag() {
		return userCoinFlag;
	}
	public void setUserCoinFlag(String userCoinFlag) {
		this.userCoinFlag = userCoinFlag;
	}
	public String getInfluenceNo() {
		return influenceNo;
	}
	public void setInfluenceNo(String influenceNo) {
		this.influenceNo = influenceNo;
	}
	public String getPurchaseCurrency() {
		return purchaseCurrency;
	}
	public void setPurchaseCurrency(String purchaseCurrency) {
		this.purchaseCurrency = purchaseCurrency;
	}
	public String getHasBeenUsedCoin() {
		return hasBeenUsedCoin;
	}
	public void setHasBeenUsedCoin(String hasBeenUsedCoin) {
		this.hasBeenUsedCoin = hasBeenUsedCoin;
	}
	public String getDeductionMoney() {
		return deductionMoney;
	}
	public void setDeductionMoney(String deductionMoney) {
		this.deductionMoney = deductionMoney;
	}
}
