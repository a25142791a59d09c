package com.welronia.xms.android.dto;

/**
 * Wrapper holding one message detail in info. It is null until set.
 */
public class MessageDetailDto extends BasicDTO {
	public MessageDetailBean1 info;

	public MessageDetailBean1 getInfo() {
		return info;
	}

	public void setInfo(MessageDetailBean1 info) {
		this.info = info;
	}

}
