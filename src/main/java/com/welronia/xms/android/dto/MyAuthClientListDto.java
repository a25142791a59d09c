/*
 * Wraps one page of the authorized client list as the info of a BasicDTO response.
 */
package com.welronia.xms.android.dto;

public class MyAuthClientListDto extends BasicDTO {
	public MyAuthClientListInfoBean info;

	public MyAuthClientListInfoBean getInfo() {
		return info;
	}

	public void setInfo(MyAuthClientListInfoBean info) {
		this.info = info;
	}

}
