package com.welronia.xms.android.dto;

/**
 * Description:认筹状态列表返回实体类
 */
public class SubscriptionStateResultBean extends BasicDTO{

	/**
	 * Subscription status list payload of the response; null until set.
	 */
	private SubscriptionStatePageBean info;

	/**
	 * @return the info
	 */
	public SubscriptionStatePageBean getInfo() {
		return info;
	}

	/**
	 * @param info the info to set
	 */
	public void setInfo(SubscriptionStatePageBean info) {
		this.info = info;
	}

}
