/*
 * Wraps a single EffectRelationDetailInfoBean in a BasicDTO subclass, with info readable directly
 * or through its accessors.
 */
package com.welronia.xms.android.dto;

/**
 * 人脉成交详情
 */
public class EffectRelationDetailDto extends BasicDTO {

	public EffectRelationDetailInfoBean info;

	public EffectRelationDetailInfoBean getInfo() {
		return info;
	}

	public void setInfo(EffectRelationDetailInfoBean info) {
		this.info = info;
	}

}
