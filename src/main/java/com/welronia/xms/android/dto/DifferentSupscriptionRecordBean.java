/*
 * Holds one record as a flat set of String fields covering times, descriptions, prices, loan terms
 * and a status id, so no value is parsed, checked or computed here. Callers fill it through
 * setters or, for the public fields, by direct assignment, and read it back through getters; any
 * field never set stays null. The accessors only store and return references, so nothing keeps
 * related fields, such as payType and payTypeDesc, in step with each other.
 */
package com.welronia.xms.android.dto;

/**
 * 不同认购信息
 * 
 */
public class DifferentSupscriptionRecordBean {
	private String chipsApplyTime;// 筹码申请时间O
	private String chipsPassTime;// 筹码通过时间O
	private String chipsTypeDesc;// 筹码类型O
	private String chipsTypeMoney;// 筹码金额O
	private String signApplyTime;// 预约签约申请时间O
	private String signPassTime;// 预约签约通过时间O
	private String signDueDate;// 预约签约到期时间O
	private String buildingSellingDesc;// 楼盘名称
	private String houseSourceDesc;// 房源O
	private String propertyOwner;// 业主姓名O
	/**
	 * intensionLevel, loanType, the four rate and loan fields below and chipsChannelDesc are
	 * public with no getter or setter, so they are reached only by direct field access.
	 */
	public String intensionLevel;// 意向等级
	/**
	 * visitCount is text, so a count of 3 arrives as "3" and must be parsed before any arithmetic;
	 * null or non-numeric text is passed through untouched.
	 */
	public String visitCount;// 楼盘带看次数 O
	public String houseNuber;// 楼盘编号
	public String loanType;// 贷款类型 O
	/**
	 * payMonth and loanYear are separate fields; setting one leaves the other as it was, so a
	 * caller that shows both must set both.
	 */
	public String payMonth;// 贷款年限（月份）
	/**
	 * Rates and loan amounts are kept exactly as set, with no rounding or unit conversion, so
	 * "4.9" stays "4.9" and "4.90" stays "4.90".
	 */
	public String accumulationRate;// 公积金利率
	public String businessRate;// 商业贷款利率
	public String accumulationLoan;// 公积金贷款
	public String businessLoan;// 商业贷款
	public String priceCalculateId;// 价格测算id
	private String houseType;// 房间类型
	private String area;// 面积
	/**
	 * totalPrice is independent of signPrice, beforeDiscount and afterDiscount; none of them is
	 * derived from another inside this class.
	 */
	private String totalPrice;// 总价
	private String monthlyPayment;// 月供
	private String earnest;// 定金
	public String chipsChannelDesc;// 筹码渠道

	public String getEarnest() {
		return earnest;
	}

	public void setEarnest(String earnest) {
		this.earnest = earnest;
	}

	public String getPriceCalculateId() {
		return priceCalculateId;
	}

	public void setPriceCalculateId(String priceCalculateId) {
		this.priceCalculateId = priceCalculateId;
	}

	public String getPayMonth() {
		return payMonth;
	}

	public void setPayMonth(String payMonth) {
		this.payMonth = payMonth;
	}

	/**
	 * repaymentType is public with no accessor, while calculateHouseSourceDesc below it has both a
	 * getter and a setter.
	 */
	public String repaymentType;
	public String calculateHouseSourceDesc;

	public String getCalculateHouseSourceDesc() {
		return calculateHouseSourceDesc;
	}

	public void setCalculateHouseSourceDesc(String calculateHouseSourceDesc) {
		this.calculateHouseSourceDesc = calculateHouseSourceDesc;
	}

	public String getHouseNuber() {
		return houseNuber;
	}

	public void setHouseNuber(String houseNuber) {
		this.houseNuber = houseNuber;
	}

	public String getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(String visitCount) {
		this.visitCount = visitCount;
	}

	/**
	 * These private fields sit between accessor groups; Java allows instance fields anywhere in
	 * the class body, so the methods work the same as if they were declared at the top.
	 */
	private String loanYear;// 贷款年限O
	/**
	 * discountPercent, beforeDiscount and afterDiscount are never checked against each other, so a
	 * record may hold beforeDiscount "100", discountPercent "90" and afterDiscount "95" without
	 * any error.
	 */
	private String discountPercent;// 折扣比O
	private String beforeDiscount;// 折前价O
	private String afterDiscount;// 折后价O
	private String payType;// 付款方式
	/**
	 * recordStatusId accepts any text or null; the class attaches no meaning to particular values.
	 */
	private String recordStatusId;// 锁房/认购/签约状态
	private String visitTime;// 来访时间
	private String visitRemark;// 来访备注O

	public String getLoanYear() {
		return loanYear;
	}

	public void setLoanYear(String loanYear) {
		this.loanYear = loanYear;
	}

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

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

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

	// 认购信息

	private String householdTypeDesc;// 户口类型O
	private String marriageStatusDesc;// 婚姻状况O
	private String signPrice;// 签约总价O
	private String promotionTypeDesc;// 优惠类型O
	private String goldAmount;// 金加钻O
	/**
	 * payTypeDesc is separate from payType declared further up; updating one does not change the
	 * other.
	 */
	private String payTypeDesc;// 付款方式O
	private String firstPayAmount;// 首期款O
	/**
	 * isAccumulation is a String rather than a boolean, so null, empty and any other text all
	 * remain possible and callers must compare the text themselves.
	 */
	private String isAccumulation;// 是否使用公积金O
	private String saleSourceDesc;// 成本类型O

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

	public void setIsAccumulation(String isAccumulation) {
		this.isAccumulation = isAccumulation;
	}

	public String getSaleSourceDesc() {
		return saleSourceDesc;
	}

	public void setSaleSourceDesc(String saleSourceDesc) {
		this.saleSourceDesc = saleSourceDesc;
	}

	/**
	 * getCalculateTime and the accessors after it read fields declared only at the end of the
	 * class, which is legal for instance fields used inside methods.
	 */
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

	public void setMonthlyPayment(String monthlyPayment) {
		this.monthlyPayment = monthlyPayment;
	}

	/**
	 * calculateHouseSourceId is separate from calculateHouseSourceDesc, and calculatePayType from
	 * payType and payTypeDesc; none is filled in from another.
	 */
	private String calculateTime;// 计算器时间 
	private String calculatePayType;// 计算器付款方式 
	private String calculateHouseSourceId;// 计算器房源类型 
	
}
