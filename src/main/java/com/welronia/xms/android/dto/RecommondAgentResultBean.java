package com.welronia.xms.android.dto;

/**
 * Adds one RecommondAgentInfoBean payload to BasicDTO; info is null until set.
 */
public class RecommondAgentResultBean extends BasicDTO {

	private RecommondAgentInfoBean info;

	public RecommondAgentInfoBean getInfo() {
		return info;
	}

	public void setInfo(RecommondAgentInfoBean info) {
		this.info = info;
	}

}
