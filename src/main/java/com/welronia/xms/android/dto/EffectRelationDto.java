/*
 * Wraps one EffectRelationInfoBean page in a BasicDTO subclass through the public info field.
 */
package com.welronia.xms.android.dto;

/**
 * 人脉成交
 */
public class EffectRelationDto extends BasicDTO {
	public EffectRelationInfoBean info;

	public EffectRelationInfoBean getInfo() {
		return info;
	}

	public void setInfo(EffectRelationInfoBean info) {
		this.info = info;
	}
	
}
