/*
 * Serializable holder of loan-calculation inputs and outputs, kept in public mutable fields.
 * Numbers start at 0 and references at null until assigned.
 */
package com.welronia.xms.android.model;

import java.io.Serializable;
import java.util.HashMap;

public class CalculateConditionBean implements Serializable {
	public String houseNu;
	public String roomNumber;
	
	public String buildingHouseType;
	
	public double standTotal;
	
	/*商业贷款比例*/
	public double busRate;
	
	/*公积金贷款比例*/
	public double accRate;
	
	/*房价总价*/
	public double actualprice;
	
	/*房屋均价*/
	public double unitPrice;
	
	/*贷款类型index*/
	public int mLoanType;
	
	/*还款类型index*/
	public int mRepaymentType;
	
	/*还款利率*/
	public int mRate;
	
	/*年数*/
	public int years;
	
	/*面积*/
	public double area;
	
	/*公积金金额*/
	public double accumulationLoan;
	
	/*商贷额*/
	public double businessLoan;
	
	/*折扣*/
	public double privilegePoint;
	
	/*先前数据*/
	public double prePrivilege;
	
	/*折扣后数据*/
	public double postPrivilege;
	
	/*金钱类型下标*/
	public int payType;
	
	/*月供*/
	public double monthpay;
	
	/**
	 * Java serialization of this bean also writes this map, so every value put in it must be
	 * serializable or writing fails.
	 */
	public HashMap<String, Object> mapResult;
	
}
