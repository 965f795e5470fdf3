/*
 * Checks what follows a login on the main screen. Server data set up beforehand must reach the
 * local database: the brand row, friend, group, chat message and blacklist. New messages must
 * raise notifications, whether pushed or fetched by the polling service, and a server version
 * above the installed one must prompt an update and block scanning. Setup creates users and
 * relations through direct requests before login. The checks then poll, because the main screen
 * loads in the background.
 */
package com.zalvarex.app.login;

import static com.zalvarex.app.login.RestartTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.GetNotificationStatusJsonBean;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.utils.SimpleDialog;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.service.MessageServiceA;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** What the main screen does on start: account data into the local DB, new messages, the version check. */
public class MainStartTest extends AppTestBase {

	@Test
	public void startFetchesAccountDataIntoLocalDb() throws Exception {
		String phone = newPhone();
		// Three fresh users: me logs in, friend stays a friend, and foe is befriended and then
		// blacklisted.
		JSONObject me = user(phone, "secret1"), friend = user(newPhone(), "secret1"), foe = user(newPhone(), "secret1");
		befriend(friend, me);
		befriend(foe, me);
		// The blacklist entry is added by me, so foe shows in me's blacklist.
		post(RequestJson.AddToBlacklistJson(me.getString("ACCESSTOKEN"), foe.getString("USERID"), "ADD"));
		// The group is created by friend with me as a member.
		String group = newGroup(friend, "Club", me);
		// Sent before login, so the message must be fetched when the main screen starts.
		post(RequestJson.ChatSendPersonalMessageJson(friend.getString("ACCESSTOKEN"), me.getString("USERID"), "PRIVATE", "TEXT", "hi there"));
		MainActivity main = login(phone, "secret1");
		// The database is reopened on each poll, and every condition must hold at once; rows
		// counts the rows matching the given table-and-where text.
		waitFor(() -> {
			DabataseDB db = DabataseDB.initDabataseDB(false);
			return rows("BrandList_ where BRANDID = '" + ConstantValue.ICHECK_BRAND_ID + "'") == 1
					&& DataBaseUtils.getDBUtils().searchFriendByUserId(db, friend.getString("USERID")) != null
					&& DataBaseUtils.getDBUtils().getGroupInfo(db, group) != null && "no".equals(PersonalInfo.ISSETINTEGRALPWD)
					&& rows("ChatHistory_ where Content = 'hi there'") == 1 && main.getSharedPreferences("version", 0).contains("versionCode")
					&& DataBaseUtils.getDBUtils().searchBlackListFromFriendTable(db).size() == 1;
		});
		// The single blacklisted entry must be foe, not friend.
		assertEquals(foe.getString("USERID"),
				DataBaseUtils.getDBUtils().searchBlackListFromFriendTable(DabataseDB.initDabataseDB(false)).get(0).getUSERID());
	}

	@Test
	public void newMessagesArriveAsNotifications() throws Exception {
		String phone = newPhone();
		JSONObject me = user(phone, "secret1"), friend = user(newPhone(), "secret1");
		befriend(friend, me);
		MainActivity main = login(phone, "secret1");
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// pushed: the friend's app sends the message, then the chat command telling this app to fetch it
		push(friend, me, "first");
		// The pushed message's ticker ends with its text after a colon.
		waitFor(() -> shadowOf(nm).getAllNotifications().stream().anyMatch(n -> n.tickerText.toString().endsWith(":first")));

		// polled: the service started by the main screen fetches every 20 s; with NOTICE off the text is not shown
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MessageServiceA.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(MessageServiceA.class, started).create();
		GetNotificationStatusJsonBean.NewsStatus status = DataBaseUtils.getDBUtils().searchPersonSettingFromUserTable(DabataseDB.initDabataseDB(false));
		// NOTICE is switched off in the local settings row keyed by the current AICHAID.
		status.setNOTICE("OFF");
		DataBaseUtils.getDBUtils().updateUserSettingByUserAiCheckId(DabataseDB.initDabataseDB(false), PersonalInfo.AICHAID, status);
		// Earlier notifications are cleared so the size check counts only the polled one.
		nm.cancelAll();
		post(RequestJson.ChatSendPersonalMessageJson(friend.getString("ACCESSTOKEN"), me.getString("USERID"), "PRIVATE", "TEXT", "second"));
		// Advancing the main looper by 20 seconds reaches the service's next fetch.
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		waitFor(() -> shadowOf(nm).size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// With NOTICE off, the ticker is the generic new-message text, not the message itself.
		assertEquals(main.getString(R.string.receiveNewMsg), n.tickerText.toString());
	}

	@Test
	public void newerVersionOffersUpdateAndOlderThanMinimumBlocksScanning() throws Exception {
		PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		installed.versionCode = 0; // the server's latest and minimum are 1
		String phone = newPhone();
		register(phone, "secret1");
		MainActivity main = login(phone, "secret1");
		// Other dialogs may come first, so the latest one is checked for a title view before its
		// text is compared.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.MSU_tv_title) != null
				&& main.getString(R.string.newVersion).equals(title(ShadowDialog.getLatestDialog())));
		ShadowDialog.getLatestDialog().dismiss();
		main.findViewById(R.id.ATS_bt_morebtn).performClick();
		// The more menu shows the new-version hint.
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.PM_newVersion_hint).getVisibility());
		ShadowDialog.getLatestDialog().dismiss();

		// The minimum version reaches the local profile after the start; scanning is checked only
		// after it arrives.
		waitFor(() -> "1".equals(DataBaseUtils.getDBUtils().SearchPersonalInfo(DabataseDB.initDabataseDB(false)).getMIN_VERSION()));
		main.findViewById(R.id.zalvarex_product_index_qrcode).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Scanning is blocked by a simple dialog carrying the update hint, because the installed 0
		// is below the minimum of 1.
		assertTrue(d instanceof SimpleDialog);
		assertEquals(main.getString(R.string.updateHint), ((TextView) d.findViewById(R.id.MSU_tv_content)).getText().toString());
	}

	/**
	 * Reads the title text of a dialog that has the MSU title view.
	 */
	private static String title(Dialog d) {
		return ((TextView) d.findViewById(R.id.MSU_tv_title)).getText().toString();
	}
}
