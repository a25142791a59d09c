/*
 * Extends BasicDTO with one CommonKeyValueBean as its info payload. The accessors do no conversion
 * or checks.
 */
package com.welronia.xms.android.dto.media;

import com.welronia.xms.android.dto.BasicDTO;

/**
 * 分享 编辑内容接口信息实体类
 */
public class ShareConentInfoDTO extends BasicDTO {
	
	private CommonKeyValueBean info;
	
	public CommonKeyValueBean getInfo() {
		return info;
	}

	public void setInfo(CommonKeyValueBean info) {
		this.info = info;
	}
}
