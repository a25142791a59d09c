/*
 * Holds one dated row of QR code statistics: counts of scans, viewings and verifications, each
 * kept as the string received. It does not extend BasicDTO, and it only has plain getters and
 * setters, with no parsing or checks.
 */
package com.welronia.xms.android.dto;

public class QuickMarkStatesDtoList {

	private String statesDate;//时间
	private String scanNo;//扫码数
	private String visitNo;// 看房数
	private String registerNo;//验证数

	public String getStatesDate() {
		return statesDate;
	}

	public void setStatesDate(String statesDate) {
		this.statesDate = statesDate;
	}

	public String getScanNo() {
		return scanNo;
	}

	public void setScanNo(String scanNo) {
		this.scanNo = scanNo;
	}

	public String getVisitNo() {
		return visitNo;
	}

	public void setVisitNo(String visitNo) {
		this.visitNo = visitNo;
	}

	public String getRegisterNo() {
		return registerNo;
	}

	public void setRegisterNo(String registerNo) {
		this.registerNo = registerNo;
	}

}
