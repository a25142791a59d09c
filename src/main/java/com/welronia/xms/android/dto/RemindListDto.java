/*
 * Wraps one RemindListPageBean page of reminder items in info, extending BasicDTO.
 */
package com.welronia.xms.android.dto;

public class RemindListDto extends BasicDTO {
	public RemindListPageBean info;

	public RemindListPageBean getInfo() {
		return info;
	}

	public void setInfo(RemindListPageBean info) {
		this.info = info;
	}

}
