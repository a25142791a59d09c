package com.welronia.xms.android.dto;

/**
 * Wrapper holding the paged authentication-type result in info.
 */
public class MyAuthClientTypeDto extends BasicDTO {
	public MyAuthClientTypeBean1 info;

	public MyAuthClientTypeBean1 getInfo() {
		return info;
	}

	public void setInfo(MyAuthClientTypeBean1 info) {
		this.info = info;
	}

}
