/*
 * Watches the SMS database and passes on a verification code from the newest inbox message. On
 * each change it reads only the body column, newest first, and takes the first row. The first
 * standalone run of 4 to 8 digits goes to the handler as what 2 with the code as obj. Errors are
 * printed and swallowed, and the cursor is always closed.
 */
package com.zalvarex.app.receiver;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信监听：短信库变化时读取最新一条收到的短信，取出其中的验证码（4到8位数字），
 * 以 what = 2、obj = 验证码 发给 handler。
 */
public class SMSContentObserver extends ContentObserver {

	private static final int MSG_OUTBOXCONTENT = 2;
	/**
	 * The lookarounds reject digits that are part of a longer number. In "code 123456 ref
	 * 987654321" the match is 123456, and the nine-digit run yields nothing.
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)");

	private Context mContext;
	private Handler mHandler;

	public SMSContentObserver(Context context, Handler handler) {
		super(handler);
		mContext = context;
		mHandler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "body" }, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				String body = cursor.getString(0);
				// A null body is matched as empty, so no message is sent.
				Matcher matcher = CODE.matcher(body == null ? "" : body);
				if (matcher.find()) {
					mHandler.obtainMessage(MSG_OUTBOXCONTENT, matcher.group()).sendToTarget();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
