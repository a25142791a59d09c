package com.welronia.xms.android.dto;

/**
 * Adds one RecommondInfoPageDto payload to BasicDTO; info is null until set.
 */
public class RecommondInfoResultDto extends BasicDTO {

	private RecommondInfoPageDto info;

	public RecommondInfoPageDto getInfo() {
		return info;
	}

	public void setInfo(RecommondInfoPageDto info) {
		this.info = info;
	}
}
