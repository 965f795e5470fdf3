/*
 * Tests one-to-one chat end to end. The logged-in user sends and receives text, pictures, cards
 * and links, fails to reach a removed friend and resends once friends again, and gets no
 * status-bar notification for messages to the open chat. Its static helpers, shared with the other
 * chat tests, open ChatServiceActivity with a friend bean read from the local database. They then
 * read the message list, type and await a send's status, and check what the friend's account
 * fetches from the chat cloud. A chat can only be opened once that friend's row is in the local
 * database, so every test logs in first.
 */
package com.zalvarex.app.chat;

import static com.zalvarex.app.chat.ConversationListTest.chatList;
import static com.zalvarex.app.chat.ConversationListTest.named;
import static com.zalvarex.app.chat.ConversationListTest.say;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;
import com.zalvarex.app.data.utils.SimpleDialog;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.chat.ChatServiceActivity;
import com.zalvarex.app.module.chatManager.entity.Messagebean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** A private chat with a friend. */
public class PrivateChatTest extends AppTestBase {

	/** The friend's row in the local DB once the contacts are loaded. */
	static GetContactsNGroupJsonBean.Outdata friend(String userId) {
		// Polls the friend table until the row appears, then queries once more to return it.
		DabataseDB db = DabataseDB.initDabataseDB(RuntimeEnvironment.getApplication());
		waitFor(() -> DataBaseUtils.getDBUtils().searchFriendByUserId(db, userId) != null);
		return DataBaseUtils.getDBUtils().searchFriendByUserId(db, userId);
	}

	/** Opens the chat with a friend as the contact screens do, optionally with a forwarded payload. */
	static ChatServiceActivity openChat(String userId, String action, String value) {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as on a phone: the list shows the newest rows
		// The bean read from the local database goes in as BeanInfo, next to a from extra naming
		// the contacts screen.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatServiceActivity.class).putExtra("from", "ContactsActivity")
				.putExtra("BeanInfo", friend(userId));
		// With a forward action the intent carries the action name under "action" and the payload
		// under a key equal to that name, e.g. FORWARD_ACTION_CARD mapped to the card string; the
		// tests expect the chat to send it on its own.
		if (action != null) {
			i.putExtra("action", action).putExtra(action, value);
		}
		// setup() runs the activity through create, start and resume, so the returned screen is
		// already showing its messages.
		return Robolectric.buildActivity(ChatServiceActivity.class, i).setup().get();
	}

	static ListView messages(Activity chat) {
		return (ListView) chat.findViewById(R.id.ACS_msg_listview);
	}

	static Messagebean last(Activity chat) {
		ListView l = messages(chat);
		// The last adapter position holds the newest message, which the status and content waits
		// inspect.
		return (Messagebean) l.getAdapter().getItem(l.getAdapter().getCount() - 1);
	}

	/** Types the text and taps send. */
	static void type(Activity chat, String text) {
		type(chat, R.id.ACS_input_et, text);
		chat.findViewById(R.id.ACS_send_btn).performClick();
	}

	/** Waits until the last message of the chat has the status (10 sent, 20 failed). */
	static void sent(Activity chat, int status) {
		waitFor(() -> last(chat).getStatus() == status);
	}

	/** The CMD chat messages the user's app fetches from the chat cloud, as "MSGTYPE:IMMSG". */
	static String fetched(JSONObject user) throws Exception {
		// Only entries whose attrs carry MSGTYPE are kept, one line each; e.g. MSGTYPE TEXT with
		// IMMSG 早上好 gives "TEXT:早上好\n", and two sends give two lines in order.
		JSONArray msgs = cloud("fetch", user, new JSONObject()).getJSONArray("msgs");
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < msgs.length(); i++) {
			JSONObject a = msgs.getJSONObject(i).getJSONObject("attrs");
			if (a.has("MSGTYPE")) {
				s.append(a.getString("MSGTYPE")).append(':').append(a.getString("IMMSG")).append('\n');
			}
		}
		return s.toString();
	}

	/** A picture file on the device. */
	static String picture() throws Exception {
		// A nanoTime name gives each call its own file, filled with the raw bytes of the avatar
		// drawable.
		File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), System.nanoTime() + ".png");
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.avatar);
				FileOutputStream out = new FileOutputStream(f)) {
			byte[] b = new byte[4096];
			// read returns -1 at the end of the stream, so the loop stops on the first
			// non-positive count.
			for (int n; (n = in.read(b)) > 0;) {
				out.write(b, 0, n);
			}
		}
		return f.getPath();
	}

	@Test
	public void textReachesFriendAndReplyShowsInChatAndList() throws Exception {
		String phone = newPhone();
		JSONObject b = named("小红"), a = user(phone, "123456");
		befriend(a, b);
		MainActivity main = login(phone, "123456");
		// yesterday's message: today's first one shows its time again, a reply right after it doesn't
		DabataseDB db = DabataseDB.initDabataseDB(RuntimeEnvironment.getApplication());
		// 86400000 ms is 24 hours, so this received message, stored with status 40, dates from
		// yesterday and becomes row 0 of the chat.
		db.insertData2ChatListTable(db.getWritableDatabase(), Messagebean.receiveMsg(main, b.getString("USERID"), "TEXT", "昨天",
				String.valueOf(System.currentTimeMillis() - 86400000L), 40), 1, "-1");
		ChatServiceActivity chat = openChat(b.getString("USERID"), null, null);
		type(chat, "早上好");
		sent(chat, 10);
		assertEquals("TEXT:早上好\n", fetched(b));

		say(b, a, "TEXT", "收到");
		waitFor(() -> "收到".equals(last(chat).getContent()));
		// Row 0 is yesterday's message, row 1 the sent one and row 2 the reply.
		assertEquals("收到", text(row(messages(chat), 2), R.id.tv_message));
		assertEquals(View.VISIBLE, row(messages(chat), 1).findViewById(R.id.time_tv).getVisibility());
		assertEquals(View.GONE, row(messages(chat), 2).findViewById(R.id.time_tv).getVisibility());
		ListView list = chatList(main);
		// Waits until the conversation list has two rows and row 1 shows the reply as its latest
		// text.
		waitFor(() -> list.getAdapter().getCount() == 2 && text(row(list, 1), R.id.chatListItem_history_tv).equals("收到"));
	}

	@Test
	public void pictureCardAndLinkReachFriend() throws Exception {
		String phone = newPhone();
		JSONObject b = named("小绿"), a = user(phone, "123456");
		befriend(a, b);
		login(phone, "123456");
		ChatServiceActivity chat = openChat(b.getString("USERID"), null, null);
		chat.findViewById(R.id.ACS_more_btn).performClick();
		chat.findViewById(R.id.ACS_picture_btn).performClick();
		// The picture button starts an activity for result; answering it with RESULT_OK and the
		// URI of a fresh picture file completes the pick.
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture()))));
		sent(chat, 10);
		String pic = fetched(b);
		// The sent picture must arrive as an address under URL + "pic/" with a 32-digit hex name
		// and .png.
		assertTrue(pic, pic.matches("PIC:" + URL + "pic/[0-9a-f]{32}\\.png\n"));
		// Finishing this chat before the forwards means each of the next openChat calls builds a
		// new screen.
		chat.finish();

		String card = "#private#" + a.getString("USERID") + "#我#" + "#签名#";
		// Each forward opens its own chat, which sends the payload on start; b then receives the
		// card and the link, in that order.
		sent(openChat(b.getString("USERID"), ConstantValue.FORWARD_ACTION_CARD, card), 10);
		String link = "好物|||null|||http://www.portal.example/goods/1|||null|||null";
		sent(openChat(b.getString("USERID"), ConstantValue.FORWARD_ACTION_LINK, link), 10);
		assertEquals("CARD:" + card + "\nWEB:" + link + "\n", fetched(b));
	}

	/** RESULTDESC "DEL": the send fails and offers to say hello; once friends again the failed message is resent. */
	@Test
	public void sendToFormerFriendOffersHelloAndResends() throws Exception {
		String phone = newPhone();
		JSONObject b = named("小黑"), a = user(phone, "123456");
		befriend(a, b);
		login(phone, "123456");
		ChatServiceActivity chat = openChat(b.getString("USERID"), null, null);
		// b removes a from its friends on the server while a's chat is still open.
		post(RequestJson.DeleteBoyFriends(b.getString("ACCESSTOKEN"), a.getString("USERID")));
		type(chat, "还在吗");
		sent(chat, 20);
		// A send rejected by the server leaves status 20 and shows a SimpleDialog; confirming it
		// sends a hello and shows the haveBeenSend toast.
		SimpleDialog hello = (SimpleDialog) ShadowDialog.getLatestDialog();
		hello.getDialogCertain().performClick();
		waitToast(R.string.haveBeenSend);

		// b's hello restores the friendship; tapping the resend icon of row 0, the failed message,
		// must then bring it to status 10.
		post(RequestJson.SayHitoOtherJson(b.getString("ACCESSTOKEN"), a.getString("USERID"), "0", ""));
		row(messages(chat), 0).findViewById(R.id.fail_resend_imgv).performClick();
		sent(chat, 10);
		assertTrue(fetched(b).contains("TEXT:还在吗\n"));
	}

	/** Two quick messages from the friend whose chat is open post no status-bar notification. */
	@Test
	public void quickMessagesToOpenChatAreNotNotified() throws Exception {
		String phone = newPhone();
		JSONObject b = named("小紫"), a = user(phone, "123456");
		befriend(a, b);
		login(phone, "123456");
		ChatServiceActivity chat = openChat(b.getString("USERID"), null, null);
		say(b, a, "TEXT", "在吗");
		say(b, a, "TEXT", "有事找你");
		waitFor(() -> messages(chat).getAdapter().getCount() == 2);
		// Running the main looper's pending tasks lets any deferred notification post before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		for (Notification n : shadowOf((NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			// No notification ticker may begin with the sender's name and a colon.
			assertFalse(n.tickerText.toString(), n.tickerText.toString().startsWith("小紫:"));
		}
	}
}
