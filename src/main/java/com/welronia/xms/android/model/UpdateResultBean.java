/*
 * Describes an available update: version, download URL, size, description, and the popup and
 * enforcement flags. Every field is a String, so size and both flags must be parsed or compared as
 * text by the reader.
 */
package com.welronia.xms.android.model;

public class UpdateResultBean {
	private String version;
	private String url;
	private String size;
	private String description;
	/**
	 * This class does not define which text values mean on or off.
	 */
	private String popup;
	private String enforcement;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPopup() {
		return popup;
	}

	public void setPopup(String popup) {
		this.popup = popup;
	}

	public String getEnforcement() {
		return enforcement;
	}

	public void setEnforcement(String enforcement) {
		this.enforcement = enforcement;
	}
}
