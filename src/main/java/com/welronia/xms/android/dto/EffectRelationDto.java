package com.welronia.xms.android.dto;

/**
 * 人脉成交
 */
public class EffectRelationDto extends BasicDTO {
	/**
	 * Payload of this response. It holds the paged list and is null until set.
	 */
	public EffectRelationBean1 info;

	public EffectRelationBean1 getInfo() {
		return info;
	}

	public void setInfo(EffectRelationBean1 info) {
		this.info = info;
	}
	
}
