/*
 * Holds the loan rate data as public strings; no rate is parsed or checked here.
 */
package com.welronia.xms.android.dto;

public class RateBean {

	public String description;//说明信息
	public String accumulationRate;//公积金利率信息(年)
	public String businessRate;// 商业贷款利率(年)
	public String status;
	public String bankLendingRatesId;
	
}
