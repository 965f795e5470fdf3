package com.zalvarex.app.common.util.contact;

/**
 * 写入联系人时使用的账户。name、type 为 null 表示手机本地账户。
 */
public class ContactAccount {

	public String name;
	public String type;

	/** 本地账户（name、type 均为 null） */
	public static ContactAccount defaultContactAccount() {
		return new ContactAccount();
	}
}
