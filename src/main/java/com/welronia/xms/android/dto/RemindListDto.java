package com.welronia.xms.android.dto;

public class RemindListDto extends BasicDTO {
	/**
	 * info is public and null until set, so callers must check it before use.
	 */
	public RemindListBean1 info;

	public RemindListBean1 getInfo() {
		return info;
	}

	public void setInfo(RemindListBean1 info) {
		this.info = info;
	}

}
