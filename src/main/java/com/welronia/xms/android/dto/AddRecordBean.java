/*
 * Holder for one record entry: a Bitmap, an int itemType and two strings, rTitle and rContent.
 * Setters store the references they are given and getters return them, so the Bitmap is shared,
 * not copied.
 */
package com.welronia.xms.android.dto;

import android.graphics.Bitmap;

public class AddRecordBean {
	private Bitmap bitmap;
	private int itemType;
	private String rTitle;
	private String rContent;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getrTitle() {
		return rTitle;
	}

	public void setrTitle(String rTitle) {
		this.rTitle = rTitle;
	}

	public String getrContent() {
		return rContent;
	}

	public void setrContent(String rContent) {
		this.rContent = rContent;
	}
}
