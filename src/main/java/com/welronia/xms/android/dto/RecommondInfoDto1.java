package com.welronia.xms.android.dto;

/**
 * Adds one RecommondInfoDto2 payload to BasicDTO; info is null until set.
 */
public class RecommondInfoDto1 extends BasicDTO {

	private RecommondInfoDto2 info;

	public RecommondInfoDto2 getInfo() {
		return info;
	}

	public void setInfo(RecommondInfoDto2 info) {
		this.info = info;
	}
}
