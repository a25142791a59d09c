/*
 * Describes one task entry as a set of Strings for text, image and link addresses, sharing and
 * menu data, plus a completeChannel map. The fields are public and also have getters and setters,
 * so code may read or write them either way; both paths touch the same field. Serializable lets an
 * instance be written with Java serialization.
 */
package com.welronia.xms.android.dto.media;

import java.io.Serializable;
import java.util.Map;

public class CurrentTaskListBean implements Serializable {
	public String id;
	public String title;
	public String summary;
	public String content;
	public String imageUrl;
	public String detailUrl;
	public String webPath;
	public String sharePic;
	public String shareTitle;
	public String menuName;
	/**
	 * menuvalue uses a lower-case v, so its accessors are getMenuvalue and setMenuvalue, unlike
	 * getMenuValue in MenuDtoList.
	 */
	public String menuvalue;
	/**
	 * isshowpublicno is a String, not a boolean, so callers compare its text rather than test it
	 * as a flag.
	 */
	public String isshowpublicno;
	/**
	 * Serializing the bean succeeds only if the Map stored here is itself serializable, as HashMap
	 * is; any other map makes the write throw NotSerializableException.
	 */
	public Map<String, String> completeChannel;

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

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getWebPath() {
		return webPath;
	}

	public void setWebPath(String webPath) {
		this.webPath = webPath;
	}

	public String getSharePic() {
		return sharePic;
	}

	public void setSharePic(String sharePic) {
		this.sharePic = sharePic;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getMenuvalue() {
		return menuvalue;
	}

	public void setMenuvalue(String menuvalue) {
		this.menuvalue = menuvalue;
	}

	public String getIsshowpublicno() {
		return isshowpublicno;
	}

	public void setIsshowpublicno(String isshowpublicno) {
		this.isshowpublicno = isshowpublicno;
	}

	public Map<String, String> getCompleteChannel() {
		return completeChannel;
	}

	public void setCompleteChannel(Map<String, String> completeChannel) {
		this.completeChannel = completeChannel;
	}
}
