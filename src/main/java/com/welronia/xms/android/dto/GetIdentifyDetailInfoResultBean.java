/*
 * Extends BasicDTO with one GetIdentifyDetailInfoSubscriptionBean in info, which stays null until
 * setInfo runs.
 */
package com.welronia.xms.android.dto;

public class GetIdentifyDetailInfoResultBean extends BasicDTO{
	
	private GetIdentifyDetailInfoSubscriptionBean info;

	public GetIdentifyDetailInfoSubscriptionBean getInfo() {
		return info;
	}

	public void setInfo(GetIdentifyDetailInfoSubscriptionBean info) {
		this.info = info;
	}

}
