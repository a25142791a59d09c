/*
 * Wraps one page of record-list results in info, on top of what BasicDTO provides.
 */
package com.welronia.xms.android.dto;

public class RecordListDto extends BasicDTO {
	public RecordListPagebean info;

	public RecordListPagebean getInfo() {
		return info;
	}

	public void setInfo(RecordListPagebean info) {
		this.info = info;
	}

}
