/*
 * Reads the device contacts through the contacts content provider and turns each phone entry into
 * one "name:number" string.
 */
package com.zalvarex.app.data.phone;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机通讯录。
 */
public class PhoneManager {

	/**
	 * 每个号码一条 "姓名:号码"，号码去掉空格和 "-"。读取失败（如无权限）返回 null。
	 */
	public static List<String> getPhoneContacts(Context context) {
		// Declared outside the try so that the finally block can close it on every exit, including
		// the early returns and exceptions.
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Phone.CONTENT_URI,
					new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
			if (cursor == null) {
				return null;
			}
			List<String> contacts = new ArrayList<String>();
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				String number = cursor.getString(1);
				if (number == null) {
					continue;
				}
				// Removes whitespace and hyphens, so "138 1234-5678" becomes "13812345678". An
				// entry that is empty after this is skipped.
				number = number.replaceAll("[\\s-]", "");
				if (number.length() > 0) {
					contacts.add((name == null ? "" : name) + ":" + number);
				}
			}
			// An empty list means no usable entries were found. Null means the query failed or
			// returned no cursor.
			return contacts;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
