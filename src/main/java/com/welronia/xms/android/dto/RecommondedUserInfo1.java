package com.welronia.xms.android.dto;

/**
 * Adds one RecommondedUserInfo2 payload to BasicDTO; info is null until set.
 */
public class RecommondedUserInfo1 extends BasicDTO {

	private RecommondedUserInfo2 info;

	public RecommondedUserInfo2 getInfo() {
		return info;
	}

	public void setInfo(RecommondedUserInfo2 info) {
		this.info = info;
	}

}
