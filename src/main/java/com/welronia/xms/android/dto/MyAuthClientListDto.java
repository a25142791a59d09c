package com.welronia.xms.android.dto;

/**
 * Wrapper holding one page of authenticated clients in info.
 */
public class MyAuthClientListDto extends BasicDTO {
	public MyAuthClientListBean1 info;

	public MyAuthClientListBean1 getInfo() {
		return info;
	}

	public void setInfo(MyAuthClientListBean1 info) {
		this.info = info;
	}

}
