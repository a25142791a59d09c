/*
 * A plain bean that does not extend BasicDTO and pairs a FollowAuxiliaryBean with a
 * FollowDataMapBean; both are null until their setters run.
 */
package com.welronia.xms.android.dto;

public class FollowInfoBean {
	private FollowAuxiliaryBean auxiliary;
	private FollowDataMapBean resultDataMap;

	public FollowAuxiliaryBean getAuxiliary() {
		return auxiliary;
	}

	public void setAuxiliary(FollowAuxiliaryBean auxiliary) {
		this.auxiliary = auxiliary;
	}

	public FollowDataMapBean getResultDataMap() {
		return resultDataMap;
	}

	public void setResultDataMap(FollowDataMapBean resultDataMap) {
		this.resultDataMap = resultDataMap;
	}

}
