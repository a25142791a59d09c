/*
 * Holds five String properties for one list entry, among them an id, a title and share text, and
 * each stays null until its setter runs. createDate is plain text with no enforced format, so any
 * parsing or ordering by date falls to the code that reads it.
 */
package com.welronia.xms.android.dto.media;

public class BuildingNewListBean {
	private String id;
	private String title;
	private String createDate;
	private String shareTitle;
	private String shareTemplate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareTemplate() {
		return shareTemplate;
	}

	public void setShareTemplate(String shareTemplate) {
		this.shareTemplate = shareTemplate;
	}
}
