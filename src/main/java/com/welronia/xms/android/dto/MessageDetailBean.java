/*
 * Holds one system message for a customer: the customer id, plus the title, date and body of the
 * message, all as strings. Each field is public and also has a getter and setter, so both paths
 * read the same value.
 */
package com.welronia.xms.android.dto;

public class MessageDetailBean extends BasicDTO {
	public String customerId;
	public String systemMessageTitle;
	/**
	 * The date stays the raw string as received; nothing here parses or checks its format.
	 */
	public String systemMessageDate;
	public String systemMessageContent;

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getSystemMessageTitle() {
		return systemMessageTitle;
	}

	public void setSystemMessageTitle(String systemMessageTitle) {
		this.systemMessageTitle = systemMessageTitle;
	}

	public String getSystemMessageDate() {
		return systemMessageDate;
	}

	public void setSystemMessageDate(String systemMessageDate) {
		this.systemMessageDate = systemMessageDate;
	}

	public String getSystemMessageContent() {
		return systemMessageContent;
	}

	public void setSystemMessageContent(String systemMessageContent) {
		this.systemMessageContent = systemMessageContent;
	}

}
