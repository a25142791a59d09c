/*
 * Describes one query tag by id, name and choice string, plus an edit flag that starts false.
 */
package com.welronia.xms.android.dto;

public class QueryTagItemBean {
	private String tagId;
	private String tagName;
	private String choice;
	private boolean edit;

	public QueryTagItemBean() {
	}

	/**
	 * Arguments come name first, then id, the reverse of the field order, so swapping them at a
	 * call site stores the id as the name.
	 */
	public QueryTagItemBean(String tagName, String tagId, String choice) {
		this.tagName = tagName;
		this.tagId = tagId;
		this.choice = choice;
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

	public String getChoice() {
		return choice;
	}

	public void setChoice(String choice) {
		this.choice = choice;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}
}
