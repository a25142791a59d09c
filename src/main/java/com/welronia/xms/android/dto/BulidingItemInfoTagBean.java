/*
 * String-only bean for a second-level tag under a sale menu, with its id, display text, image and
 * link. Each field stays null until its setter runs, and no getter supplies a default.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.IcdType;

/**
 * Implementing IcdType lets this bean go wherever that type is accepted; the class itself defines
 * only getters and setters.
 */
public class BulidingItemInfoTagBean implements IcdType {
	private String saleMenuName;
	private String saleType;
	private String secondTagId;
	private String secondTagName;
	private String secondTagImage;
	private String secondTagSynopsis;
	private String secondTagUrl;

	public String getSaleMenuName() {
		return saleMenuName;
	}

	public void setSaleMenuName(String saleMenuName) {
		this.saleMenuName = saleMenuName;
	}

	public String getSaleType() {
		return saleType;
	}

	public void setSaleType(String saleType) {
		this.saleType = saleType;
	}

	public String getSecondTagId() {
		return secondTagId;
	}

	public void setSecondTagId(String secondTagId) {
		this.secondTagId = secondTagId;
	}

	public String getSecondTagName() {
		return secondTagName;
	}

	public void setSecondTagName(String secondTagName) {
		this.secondTagName = secondTagName;
	}

	public String getSecondTagImage() {
		return secondTagImage;
	}

	public void setSecondTagImage(String secondTagImage) {
		this.secondTagImage = secondTagImage;
	}

	public String getSecondTagSynopsis() {
		return secondTagSynopsis;
	}

	public void setSecondTagSynopsis(String secondTagSynopsis) {
		this.secondTagSynopsis = secondTagSynopsis;
	}

	public String getSecondTagUrl() {
		return secondTagUrl;
	}

	public void setSecondTagUrl(String secondTagUrl) {
		this.secondTagUrl = secondTagUrl;
	}

}
