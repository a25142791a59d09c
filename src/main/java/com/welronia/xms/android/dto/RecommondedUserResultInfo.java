package com.welronia.xms.android.dto;

/**
 * Adds one RecommondedUserRecommenderInfo payload to BasicDTO; info is null until set.
 */
public class RecommondedUserResultInfo extends BasicDTO {

	private RecommondedUserRecommenderInfo info;

	public RecommondedUserRecommenderInfo getInfo() {
		return info;
	}

	public void setInfo(RecommondedUserRecommenderInfo info) {
		this.info = info;
	}

}
