/*
 * Wraps one MyAuthClientTypeInfoBean, paging data plus a type result, as the info of a BasicDTO
 * response.
 */
package com.welronia.xms.android.dto;

public class MyAuthClientTypeDto extends BasicDTO {
	public MyAuthClientTypeInfoBean info;

	public MyAuthClientTypeInfoBean getInfo() {
		return info;
	}

	public void setInfo(MyAuthClientTypeInfoBean info) {
		this.info = info;
	}

}
