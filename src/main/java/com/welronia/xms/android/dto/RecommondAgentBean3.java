package com.welronia.xms.android.dto;

/**
 * Adds one RecommondAgentBean2 payload to BasicDTO; info is null until set.
 */
public class RecommondAgentBean3 extends BasicDTO {

	private RecommondAgentBean2 info;

	public RecommondAgentBean2 getInfo() {
		return info;
	}

	public void setInfo(RecommondAgentBean2 info) {
		this.info = info;
	}

}
