package com.welronia.xms.android.util.email;

import java.util.Properties;

/**
 * What MailSenderUtils needs to send one mail: the SMTP server, the account that signs in to it
 * when validate is set, the addresses, subject and text.
 */
public class MailSenderInfo {

	private String mailServerHost;
	private String mailServerPort = "25";
	private boolean validate = false;
	private String userName;
	private String password;
	private String fromAddress;
	private String[] toAddress;
	private String subject;
	private String content;

	/**
	 * The JavaMail session properties for this server; port 465 is SMTP over SSL.
	 */
	public Properties getProperties() {
		Properties p = new Properties();
		p.put("mail.smtp.host", mailServerHost);
		p.put("mail.smtp.port", mailServerPort);
		p.put("mail.smtp.auth", validate ? "true" : "false");
		p.put("mail.smtp.ssl.enable", "465".equals(mailServerPort) ? "true" : "false");
		return p;
	}

	public void setMailServerHost(String mailServerHost) {
		this.mailServerHost = mailServerHost;
	}

	public void setMailServerPort(String mailServerPort) {
		this.mailServerPort = mailServerPort;
	}

	public boolean isValidate() {
		return validate;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String[] getToAddress() {
		return toAddress;
	}

	public void setToAddress(String[] toAddress) {
		this.toAddress = toAddress;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
