package com.welronia.xms.android.util.email;

import com.welronia.xms.android.util.LogUtil;

import java.util.Date;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a plain text mail through the SMTP server that a MailSenderInfo names (JavaMail).
 */
public class MailSenderUtils {

	private static final String TAG = "MailSenderUtils";

	/**
	 * Returns whether the server took the mail; a failure is logged.
	 */
	public boolean sendTextMail(final MailSenderInfo info) {
		Authenticator authenticator = null;
		if (info.isValidate()) {
			authenticator = new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(info.getUserName(), info.getPassword());
				}
			};
		}
		Session session = Session.getInstance(info.getProperties(), authenticator);
		try {
			Message message = new MimeMessage(session);
			message.setFrom(new InternetAddress(info.getFromAddress()));
			InternetAddress[] to = new InternetAddress[info.getToAddress().length];
			for (int i = 0; i < to.length; i++) {
				to[i] = new InternetAddress(info.getToAddress()[i]);
			}
			message.setRecipients(Message.RecipientType.TO, to);
			message.setSubject(info.getSubject());
			message.setSentDate(new Date());
			message.setText(info.getContent());
			Transport.send(message);
			return true;
		} catch (MessagingException e) {
			LogUtil.e(TAG, "发送邮件失败: " + e.getMessage());
			return false;
		}
	}
}
