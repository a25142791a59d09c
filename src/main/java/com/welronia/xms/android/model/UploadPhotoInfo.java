/*
 * Serializable pair of Strings, picSrc and webPath, for one uploaded picture.
 */
package com.welronia.xms.android.model;

/**
 * 上传图片
 */
public class UploadPhotoInfo implements IcdType {

	private String picSrc;
	private String webPath;
	/**
	 * The accessors only store and return values; both start as null.
	 */
	public String getPicSrc() {
		return picSrc;
	}
	public void setPicSrc(String picSrc) {
		this.picSrc = picSrc;
	}
	public String getWebPath() {
		return webPath;
	}
	public void setWebPath(String webPath) {
		this.webPath = webPath;
	}
	
	
}
