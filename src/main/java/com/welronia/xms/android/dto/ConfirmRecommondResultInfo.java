/*
 * Extends BasicDTO with one ConfirmRecommondPersonInfo in info, which is null until setInfo runs.
 */
package com.welronia.xms.android.dto;

public class ConfirmRecommondResultInfo extends BasicDTO{
	private ConfirmRecommondPersonInfo info;

	public ConfirmRecommondPersonInfo getInfo() {
		return info;
	}

	public void setInfo(ConfirmRecommondPersonInfo info) {
		this.info = info;
	}
	

}
