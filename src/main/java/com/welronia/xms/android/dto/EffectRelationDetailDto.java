package com.welronia.xms.android.dto;

/**
 * 人脉成交详情
 */
public class EffectRelationDetailDto extends BasicDTO {

	/**
	 * Payload of this response, which is null until setInfo is called.
	 */
	public EffectRelationDetailBean1 info;

	public EffectRelationDetailBean1 getInfo() {
		return info;
	}

	public void setInfo(EffectRelationDetailBean1 info) {
		this.info = info;
	}

}
