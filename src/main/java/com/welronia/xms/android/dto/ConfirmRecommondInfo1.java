package com.welronia.xms.android.dto;

/**
 * Adds only the info payload to BasicDTO; info stays null until set.
 */
public class ConfirmRecommondInfo1 extends BasicDTO{
	private ConfirmRecommondInfo2 info;

	public ConfirmRecommondInfo2 getInfo() {
		return info;
	}

	public void setInfo(ConfirmRecommondInfo2 info) {
		this.info = info;
	}
	

}
