/*
 * Wraps one MessageDetailBean as the info of a BasicDTO response.
 */
package com.welronia.xms.android.dto;

public class MessageDetailDto extends BasicDTO {
	public MessageDetailBean info;

	public MessageDetailBean getInfo() {
		return info;
	}

	public void setInfo(MessageDetailBean info) {
		this.info = info;
	}

}
