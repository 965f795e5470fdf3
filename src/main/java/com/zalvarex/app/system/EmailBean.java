/*
 * Holds one mail's subject, body and recipient text. EmailSender passes the recipient text through
 * InternetAddress.parse, so it may hold several comma-separated addresses.
 */
package com.zalvarex.app.system;

/**
 * 一封邮件：标题、正文、收件地址。
 */
public class EmailBean {

	private String title;
	private String content;
	private String emailAddress;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
}
