/*
 * Pairs an int image value with content and count Strings for one statistics entry.
 */
package com.welronia.xms.android.model;

public class DataStaticItemBean {
	private int resImgInt;
	private String conent;
	private String count;
	public int getResImgInt() {
		return resImgInt;
	}
	public void setResImgInt(int resImgInt) {
		this.resImgInt = resImgInt;
	}
	public String getConent() {
		return conent;
	}
	public void setConent(String conent) {
		this.conent = conent;
	}
	public String getCount() {
		return count;
	}
	/**
	 * The count is a String, so it can be shown without any conversion.
	 */
	public void setCount(String count) {
		this.count = count;
	}
	
}
