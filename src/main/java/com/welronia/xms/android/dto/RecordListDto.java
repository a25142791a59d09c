package com.welronia.xms.android.dto;

public class RecordListDto extends BasicDTO {
	/**
	 * info is public, so it can be read or replaced without the accessors below.
	 */
	public RecordListbean1 info;

	public RecordListbean1 getInfo() {
		return info;
	}

	public void setInfo(RecordListbean1 info) {
		this.info = info;
	}

}
