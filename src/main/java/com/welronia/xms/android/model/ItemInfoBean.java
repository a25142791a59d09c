/*
 * Describes one display item: an action type code, a name with a Drawable, and tag id, name and
 * image strings. The int constructor sets only actionType; every other field stays null until its
 * setter is called.
 */
package com.welronia.xms.android.model;

import android.graphics.drawable.Drawable;

public class ItemInfoBean {
	/**
	 * Defaults to 0 when the no-argument constructor is used.
	 */
	private int actionType;
	private String name;
	/**
	 * Holds an in-memory Android Drawable, while tagImage below is only a String.
	 */
	private Drawable drawable;
	private String tagId;
	private String tagName;
	private String tagImage;

	public ItemInfoBean() {
	}

	public ItemInfoBean(int actionType) {
		this.actionType = actionType;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getTagImage() {
		return tagImage;
	}

	public void setTagImage(String tagImage) {
		this.tagImage = tagImage;
	}
}
