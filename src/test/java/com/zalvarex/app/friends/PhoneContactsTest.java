/*
 * Drives the add-contacts flow end to end against a fake phone book: the nested provider serves a
 * fixed cursor, and the test logs in, uploads that book, and checks the sorted, letter-indexed
 * list. It then filters the list and takes each row's action: an SMS invite for a number with no
 * account, and a hello through the name card for a number that has one. The static cursor must be
 * set before the provider is registered and before the upload screen is opened.
 */
package com.zalvarex.app.friends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.module.more.NameCard;
import com.zalvarex.app.module.more.addfriends.AddFriendsMain;
import com.zalvarex.app.module.more.addfriends.CheckPhoneAddress;
import com.zalvarex.app.module.more.addfriends.SayHello;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The phone book uploaded in batches, matched users by letter, say hello or invite by SMS. */
public class PhoneContactsTest extends AppTestBase {

	/** The phone's contacts provider, holding the test's phone book. */
	public static class Book extends ContentProvider {
		/**
		 * Shared by every query: query ignores its URI, projection and selection, so each read of
		 * the contacts authority returns this same cursor.
		 */
		static Cursor rows;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return rows;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void phoneBook() throws Exception {
		// Three fresh numbers: a gets the logged-in account, b an account that is not yet a
		// friend, and none no account at all.
		String a = newPhone(), b = newPhone(), none = newPhone();
		JSONObject bu = user(b, "abc123");
		MatrixCursor book = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
		// Stored with a space after the first three digits; the later check expects this row to
		// show the add label, so the spaced number must still resolve to b's account.
		book.addRow(new Object[] { "张三", b.substring(0, 3) + " " + b.substring(3) });
		book.addRow(new Object[] { "李四", none });
		// Nineteen filler rows, Tom10 to Tom28, with numbers such as 13800001000; with the two
		// named rows the book holds 21 entries.
		for (int i = 10; i < 29; i++) {
			book.addRow(new Object[] { "Tom" + i, "1380000" + i + "00" });
		}
		Book.rows = book;
		Robolectric.setupContentProvider(Book.class, ContactsContract.AUTHORITY);
		register(a, "abc123");
		CheckPhoneAddress c = open(menu(login(a, "abc123"), R.id.PM_ll_addfriends, AddFriendsMain.class), R.id.MAM_ll_addcontactors,
				CheckPhoneAddress.class);
		c.findViewById(R.id.icheckapp_supershoppingme_rightbtn).performClick();
		Dialog up = ShadowDialog.getLatestDialog();
		up.findViewById(R.id.MSU_btn_certain).performClick();
		// The dialog's text is awaited until it starts with 21, the row count of the book (two
		// named rows plus nineteen Tom rows).
		waitFor(() -> ((TextView) up.findViewById(R.id.MSU_tv_content)).getText().toString().startsWith("21"));
		up.findViewById(R.id.MSU_btn_certain).performClick();
		ListView l = (ListView) c.findViewById(R.id.MCPA_listview);
		waitFor(() -> l.getAdapter().getCount() == 22);
		// sorted by pinyin letter: L, T..., Z; the letter bar jumps to Z
		View bar = c.findViewById(R.id.MCPA_right_letter);
		// The y value is the centre of slot 26 (0-based) when the bar height is split into 28
		// equal slots; for a 560-pixel bar that is 530.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 26.5f / 28, 0));
		// 张三 lands at position 20, after 李四 and the nineteen Tom rows.
		waitFor(() -> l.getSelectedItemPosition() == 20);
		// getChildAt counts only visible children, so the first visible position is subtracted
		// from the adapter position.
		View z = l.getChildAt(20 - l.getFirstVisiblePosition());
		assertEquals("Z|张三|+ 添加", text(z, R.id.MPAL_alpha_tv) + "|" + text(z, R.id.MPAL_name_tv) + "|" + text(z, R.id.MPAL_status_tv));
		// filter by pinyin: the unregistered one gets an SMS invite, the registered stranger a hello from his card
		type(c, R.id.icheckapp_brand_editText, "li");
		assertEquals(2, l.getAdapter().getCount());
		// The first filtered row is 李四, whose number has no account; confirming the dialog starts
		// an SMS activity.
		l.performItemClick(l.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.MSU_btn_certain).performClick();
		Intent sms = shadowOf(c).getNextStartedActivity();
		// The invite goes to that number, and its body starts with the contact's name.
		assertEquals("smsto:" + none + "|李四", sms.getDataString() + "|" + sms.getStringExtra("sms_body").substring(0, 2));
		type(c, R.id.icheckapp_brand_editText, "zhang");
		l.performItemClick(l.getChildAt(0), 0, 0);
		NameCard n = open(c, NameCard.class);
		// The card loads from the server, so the test waits until it shows b's account number.
		waitFor(() -> bu.getString("AICHAID").equals(text(n, R.id.MD_id_tv)));
		SayHello h = open(n, R.id.MD_bt_certaintonext, SayHello.class);
		h.findViewById(R.id.MSH_send_relatLayout).performClick();
		waitFor(h::isFinishing);
		// The request is read back from b's side, using b's access token, and its stored state and
		// source values are checked.
		JSONObject req = first(RequestJson.GetNewFriendsJson(bu.getString("ACCESSTOKEN"), "1", "20"));
		assertEquals("2|1", req.getString("STATES") + "|" + req.getString("FROM_TYPE"));
	}
}
