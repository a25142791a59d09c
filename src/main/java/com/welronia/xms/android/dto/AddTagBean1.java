package com.welronia.xms.android.dto;

public class AddTagBean1 extends BasicDTO {
	private String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
