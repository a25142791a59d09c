package com.welronia.xms.android.dto;

// 跟进详情
public class FollowBean4 extends BasicDTO {
	/**
	 * Payload of the follow-up detail response, which is null until set.
	 */
	private FollowBean3 info;

	public FollowBean3 getInfo() {
		return info;
	}

	public void setInfo(FollowBean3 info) {
		this.info = info;
	}

}
