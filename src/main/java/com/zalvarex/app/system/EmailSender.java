/*
 * Sends one plain-text mail over SMTP, using the stored account as both sender and login. Each
 * call builds a new session for the given host with authentication, STARTTLS and server identity
 * checks enabled, and 15-second connect and read timeouts. The call blocks until the server
 * accepts the mail or a MessagingException is thrown.
 */
package com.zalvarex.app.system;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 通过 SMTP 发信，发件人即登录账号。会阻塞，须在子线程调用；失败抛出异常。
 */
public class EmailSender {

	private String user;
	private String password;

	public EmailSender(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public void send_mail_file(EmailBean emailBean, String smtpHost) throws MessagingException {
		Properties props = new Properties();
		props.put("mail.smtp.host", smtpHost);
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.starttls.enable", "true");
		props.put("mail.smtp.ssl.checkserveridentity", "true");
		props.put("mail.smtp.connectiontimeout", "15000");
		props.put("mail.smtp.timeout", "15000");
		// getInstance, unlike the shared default session, gives each call a session with its own
		// properties.
		Session session = Session.getInstance(props);
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(user));
		// parse accepts a comma-separated list, so one address string can name several recipients.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(emailBean.getEmailAddress()));
		message.setSubject(emailBean.getTitle(), "UTF-8");
		message.setText(emailBean.getContent(), "UTF-8");
		message.setSentDate(new Date());
		// The credentials are passed here rather than through an Authenticator on the session.
		Transport.send(message, user, password);
	}
}
