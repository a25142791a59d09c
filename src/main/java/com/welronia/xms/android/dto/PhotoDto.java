/*
 * Wraps one UploadPhotoInfo as the info of a BasicDTO response; it is null until setInfo runs.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.UploadPhotoInfo;

public class PhotoDto extends BasicDTO {

	private UploadPhotoInfo info;

	public UploadPhotoInfo getInfo() {
		return info;
	}

	public void setInfo(UploadPhotoInfo info) {
		this.info = info;
	}
	
}
