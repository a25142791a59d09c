/*
 * Content to be shared: an id, a title, body text, two picture fields and a link, all Strings. It
 * implements Serializable, and with only String fields an instance serializes with no extra
 * handling.
 */
package com.welronia.xms.android.model;

import java.io.Serializable;

public class ShareContentBean implements Serializable {
	private String id;
	private String title;
	private String content;
	private String pic;
	/**
	 * A second picture field kept apart from pic; each is set and read on its own.
	 */
	private String picWeb;
	private String url;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPicWeb() {
		return picWeb;
	}

	public void setPicWeb(String picWeb) {
		this.picWeb = picWeb;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
