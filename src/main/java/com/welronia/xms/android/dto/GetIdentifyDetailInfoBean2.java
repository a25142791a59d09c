package com.welronia.xms.android.dto;

public class GetIdentifyDetailInfoBean2 extends BasicDTO{
	
	/**
	 * Payload of the subscription detail response, which is null until set.
	 */
	private GetIdentifyDetailInfoBean1 info;

	public GetIdentifyDetailInfoBean1 getInfo() {
		return info;
	}

	public void setInfo(GetIdentifyDetailInfoBean1 info) {
		this.info = info;
	}

}
