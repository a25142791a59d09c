/*
 * Wraps one FollowInfoBean in a BasicDTO subclass through a private info field.
 */
package com.welronia.xms.android.dto;

// 跟进详情
public class FollowResultBean extends BasicDTO {
	private FollowInfoBean info;

	public FollowInfoBean getInfo() {
		return info;
	}

	public void setInfo(FollowInfoBean info) {
		this.info = info;
	}

}
