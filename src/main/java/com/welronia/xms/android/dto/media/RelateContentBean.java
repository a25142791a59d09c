/*
 * Holds five Strings for one piece of related content, a name, a pic and three share settings, all
 * null until set. shareContentType and shareTemplate are free text with no fixed set of values,
 * and every setter replaces its field without any check.
 */
package com.welronia.xms.android.dto.media;

public class RelateContentBean {
	private String name;
	private String pic;
	private String shareContentType;
	private String shareTemplate;
	private String shareTitle;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getShareContentType() {
		return shareContentType;
	}

	public void setShareContentType(String shareContentType) {
		this.shareContentType = shareContentType;
	}

	public String getShareTemplate() {
		return shareTemplate;
	}

	public void setShareTemplate(String shareTemplate) {
		this.shareTemplate = shareTemplate;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}
}
