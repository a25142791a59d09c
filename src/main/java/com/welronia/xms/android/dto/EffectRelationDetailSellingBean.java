/*
 * One entry of the sellingDtos list: a building number and a deal date, both kept as unparsed
 * text.
 */
package com.welronia.xms.android.dto;

public class EffectRelationDetailSellingBean {
	public String buildingNo;
	public String dealDate;

	public String getBuildingNo() {
		return buildingNo;
	}

	public void setBuildingNo(String buildingNo) {
		this.buildingNo = buildingNo;
	}

	public String getDealDate() {
		return dealDate;
	}

	public void setDealDate(String dealDate) {
		this.dealDate = dealDate;
	}

}
