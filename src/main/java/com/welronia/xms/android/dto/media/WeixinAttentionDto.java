/*
 * Carries one weixinUrl String, stored and returned exactly as given.
 */
package com.welronia.xms.android.dto.media;

public class WeixinAttentionDto {
	private String weixinUrl;

	public String getWeixinUrl() {
		return weixinUrl;
	}

	public void setWeixinUrl(String weixinUrl) {
		this.weixinUrl = weixinUrl;
	}
}
