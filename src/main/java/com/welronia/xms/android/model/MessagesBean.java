/*
 * Extends SendMessageBean with one extra String, sessionId, through a plain getter and setter.
 */
package com.welronia.xms.android.model;

import com.welronia.xms.android.dto.media.SendMessageBean;

/**
 * 客户发来的一条未读消息（getUnreadMessage 的返回项）：一条消息，加上它所在的会话
 */
public class MessagesBean extends SendMessageBean {

	private String sessionId;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
