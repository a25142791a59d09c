package com.welronia.xms.android.dto;

/**
 * Description:认筹状态列表返回实体类
 */
public class SubscriptionStateBean3 extends BasicDTO{

	/**
	 * Subscription status list payload of the response; null until set.
	 */
	private SubscriptionStateBean2 info;

	/**
	 * @return the info
	 */
	public SubscriptionStateBean2 getInfo() {
		return info;
	}

	/**
	 * @param info the info to set
	 */
	public void setInfo(SubscriptionStateBean2 info) {
		this.info = info;
	}

}
