/*
 * Groups the settings for one live stream: a chat room id, a push URL, a live URL, an anchor
 * account and a password, all Strings with plain accessors.
 */
package com.welronia.xms.android.model;

public class LiveConfigBean {
	private String chatRoomId;
	/**
	 * URLs are stored exactly as set; no format check is done here.
	 */
	private String pushUrl;
	private String liveUrl;
	private String anchorAccount;
	private String passWord;

	public String getChatRoomId() {
		return chatRoomId;
	}

	public void setChatRoomId(String chatRoomId) {
		this.chatRoomId = chatRoomId;
	}

	public String getPushUrl() {
		return pushUrl;
	}

	public void setPushUrl(String pushUrl) {
		this.pushUrl = pushUrl;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public String getAnchorAccount() {
		return anchorAccount;
	}

	public void setAnchorAccount(String anchorAccount) {
		this.anchorAccount = anchorAccount;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
}
