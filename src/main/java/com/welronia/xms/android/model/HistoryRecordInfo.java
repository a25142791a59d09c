/*
 * Serializable record of one history entry with seven String fields and plain accessors.
 */
package com.welronia.xms.android.model;

/**
 * 历史相册参数
 */
public class HistoryRecordInfo implements IcdType {

	private String id;// id
	/**
	 * vp, shareContentType, snsShareType and register are stored exactly as assigned, with no
	 * parsing.
	 */
	private String vp;
	private String shareContentType;
	private String content;
	private String snsShareType;
	private String register;
	/**
	 * The creation time stays a String; no date conversion happens here.
	 */
	private String createAt;// 创建时间

	/**
	 * The getters return null until the matching setter runs.
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShareContentType() {
		return shareContentType;
	}

	public void setShareContentType(String shareContentType) {
		this.shareContentType = shareContentType;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public String getRegister() {
		return register;
	}

	public void setRegister(String register) {
		this.register = register;
	}

	public String getSnsShareType() {
		return snsShareType;
	}

	public void setSnsShareType(String snsShareType) {
		this.snsShareType = snsShareType;
	}

	public String getVp() {
		return vp;
	}

	public void setVp(String vp) {
		this.vp = vp;
	}

}
