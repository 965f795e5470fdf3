/*
 * Drives the chat screen end to end. A friend's account acts through direct server calls and sends
 * a text, picture, voice note, card or link into the logged-in user's open chat. The test then
 * long-presses or taps the shown row and checks the clipboard, toasts, saved files, forwarded
 * messages and the screens that start. upload stores a file and returns the name that a PIC or
 * AUDIO message carries. received logs in, opens the chat and waits for the first incoming row,
 * and action works on the newest row. Chat opening, sending and cloud fetching come from the
 * imported helpers of ConversationListTest and PrivateChatTest.
 */
package com.zalvarex.app.chat;

import static com.zalvarex.app.chat.ConversationListTest.named;
import static com.zalvarex.app.chat.ConversationListTest.say;
import static com.zalvarex.app.chat.PrivateChatTest.fetched;
import static com.zalvarex.app.chat.PrivateChatTest.last;
import static com.zalvarex.app.chat.PrivateChatTest.messages;
import static com.zalvarex.app.chat.PrivateChatTest.openChat;
import static com.zalvarex.app.chat.PrivateChatTest.picture;
import static com.zalvarex.app.chat.PrivateChatTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.GetContactsNGroupJsonBean;
import com.zalvarex.app.module.chat.ChatServiceActivity;
import com.zalvarex.app.data.utils.StringToMD5;
import com.zalvarex.app.module.chatManager.util.Const;
import com.zalvarex.app.module.commodity.shoppingseek.GoodsDetailActivity;
import com.zalvarex.app.module.more.NameCard;
import com.zalvarex.app.module.trademark.ShareToFriendActivity;
import com.zalvarex.app.module.trademark.TrademarkDetails;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;

/** What a long press on a message offers, and what a tap on a message opens. */
public class MessageActionsTest extends AppTestBase {

	/** Another user's app uploads a file (upload_apply, then its one block) and gets its stored name. */
	static String upload(JSONObject u, byte[] data, String ext) throws Exception {
		// The hex MD5 of the whole content is used as FILE_MD5 and, because the file goes as a
		// single block, as FILE_BLOCK_MD5 too; %02x keeps leading zeros, so each byte gives
		// exactly two characters.
		StringBuilder md5 = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
			md5.append(String.format("%02x", x));
		}
		JSONObject p = new JSONObject().put("ACCESSTOKEN", u.getString("ACCESSTOKEN")).put("FILE_MD5", md5).put("FILE_SIZE", "" + data.length)
				.put("FILE_NAME", "f" + ext);
		post(new JSONObject().put("m", "file").put("oper", "upload_apply").put("params", p).toString());
		// Reuses and mutates p: FILE_NAME gains a leading slash and the block fields are added in
		// place, so the upload call must come after upload_apply has been built from the same
		// object; the whole file is sent as block 1 in MIME Base64.
		post(new JSONObject().put("m", "file").put("oper", "upload").put("params", p.put("FILE_NAME", "/f" + ext).put("FILE_BLOCK_NO", "1")
				.put("FILE_BLOCK_SIZE", "524288").put("FILE_BLOCK_MD5", md5).put("FILE_BLOCK_CONTENT", Base64.getMimeEncoder().encodeToString(data)))
				.toString());
		// The stored name is the hex digest plus the extension, for example 32 hex digits followed
		// by ".png", which the receiving app later fetches under URL + "pic/".
		return md5 + ext;
	}

	/** Logs in a user with friend b, b sends the message, the chat with b opens and shows it. */
	static ChatServiceActivity received(JSONObject a, String phone, JSONObject b, String type, String msg) throws Exception {
		login(phone, "123456");
		// The chat is opened before b sends, so the message arrives while the screen is live;
		// waiting for a count of exactly 1 expects the fresh user to have no earlier history with
		// b.
		ChatServiceActivity chat = openChat(b.getString("USERID"), null, null);
		say(b, a, type, msg);
		waitFor(() -> messages(chat).getAdapter().getCount() == 1);
		return chat;
	}

	/** Long-presses the view of the last message and clicks an entry of the action dialog. */
	static void action(ChatServiceActivity chat, int view, int entry) {
		ListView l = messages(chat);
		// Takes the row at the last adapter position; the view id picks the part of the bubble
		// that owns the long-press handler, e.g. R.id.tv_message for text or R.id.picture_imgv for
		// a picture.
		row(l, l.getAdapter().getCount() - 1).findViewById(view).performLongClick();
		// The latest dialog is taken to be the action menu the long press opened, so no other
		// dialog may appear in between.
		ShadowDialog.getLatestDialog().findViewById(entry).performClick();
	}

	@Test
	public void textIsCopiedForwardedAndDeleted() throws Exception {
		String phone = newPhone();
		JSONObject b = named("甲"), c = named("乙"), a = user(phone, "123456");
		befriend(a, b);
		befriend(a, c);
		ChatServiceActivity chat = received(a, phone, b, "TEXT", "暗号123");
		action(chat, R.id.tv_message, R.id.CAD_copy_ll);
		assertEquals("暗号123", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals(chat.getString(R.string.qrcodee_aty_hascooy), ShadowToast.getTextOfLatestToast());

		action(chat, R.id.tv_message, R.id.CAD_forward_ll);
		ShareToFriendActivity share = open(chat, ShareToFriendActivity.class);
		ListView friends = (ListView) share.findViewById(R.id.MC_listView);
		// The search for c starts at row 1, skipping row 0, and stops at the row whose USERID is
		// c's.
		int i = 1;
		while (!c.getString("USERID").equals(((GetContactsNGroupJsonBean.Outdata) friends.getAdapter().getItem(i)).getUSERID())) {
			i++;
		}
		click(friends, i);
		// Forwarding opens a new chat with c; once its last message reaches status 10, c's cloud
		// fetch must hold the text as a TEXT message.
		sent(open(share, ChatServiceActivity.class), 10);
		assertEquals("TEXT:暗号123\n", fetched(c));

		// Delete clears the row on screen; reopening the chat with b rebuilds the list, so a count
		// of 0 there shows the deletion was stored and not only hidden.
		action(chat, R.id.tv_message, R.id.CAD_delete_ll);
		assertEquals(0, messages(chat).getAdapter().getCount());
		assertEquals(0, messages(openChat(b.getString("USERID"), null, null)).getAdapter().getCount());
	}

	@Test
	public void receivedPictureIsSavedAndVoicePlays() throws Exception {
		String phone = newPhone();
		JSONObject b = named("丙"), a = user(phone, "123456");
		befriend(a, b);
		byte[] png = Files.readAllBytes(new File(picture()).toPath());
		// b uploads two files: the PNG bytes of a fresh picture copy, and three bytes sent with
		// the .amr extension for the voice message.
		String pic = upload(b, png, ".png"), voiceName = upload(b, new byte[] { 1, 2, 3 }, ".amr");
		ChatServiceActivity chat = received(a, phone, b, "PIC", pic);
		// The app names its downloaded picture after the MD5 of the full URL plus .png; the save
		// action is only tried once that file exists.
		waitFor(() -> new File(Const.PICTURE_PATH + StringToMD5.GetMD5Code(URL + "pic/" + pic) + ".png").isFile()); // downloaded
		action(chat, R.id.picture_imgv, R.id.CAD_save2phone_ll);
		// The toast is the saveTo text followed by the path, so cutting the prefix's length leaves
		// the saved file's path, which is then compared byte for byte with the upload.
		String saved = ShadowToast.getTextOfLatestToast().substring(chat.getString(R.string.saveTo).length());
		assertTrue(java.util.Arrays.equals(png, Files.readAllBytes(new File(saved).toPath())));

		say(b, a, "AUDIO", voiceName);
		// Waits for two things: the voice file in VOICE_PATH, and the last message's belongAvatar
		// to be something other than the literal "BelongAvatar".
		waitFor(() -> new File(Const.VOICE_PATH + "/" + voiceName).isFile() && !"BelongAvatar".equals(last(chat).getBelongAvatar()));
		// Row 1 is the voice message, after the picture at row 0; its length label is expected to
		// read 1" for the three-byte file.
		View voice = row(messages(chat), 1);
		assertEquals("1\"", ((android.widget.TextView) voice.findViewById(R.id.voice_length_tv)).getText().toString());
		voice.findViewById(R.id.voice_imgv).performClick();
		// After the tap the message status is expected to be 90 and the unread mark to be hidden.
		assertEquals(90, last(chat).getStatus());
		assertEquals(View.INVISIBLE, voice.findViewById(R.id.voice_noread_imgv).getVisibility());
	}

	@Test
	public void cardsAndLinkOpenTheirScreens() throws Exception {
		String phone = newPhone();
		JSONObject b = named("丁"), a = user(phone, "123456");
		befriend(a, b);
		// The CARD payload is a list of #-separated fields beginning with private and b's USERID;
		// tapping that card must open NameCard with friendsID set to the same id.
		ChatServiceActivity chat = received(a, phone, b, "CARD", "#private#" + b.getString("USERID") + "#丁##签名#");
		row(messages(chat), 0).findViewById(R.id.card_picture_linearLayout).performClick();
		assertEquals(b.getString("USERID"), next(chat, NameCard.class).getStringExtra("friendsID"));

		// A brand card has #-separated fields that include an id, text and a picture URL on the
		// server; its tap opens TrademarkDetails with FROM set to MsgChatAdapter.
		say(b, a, "CARD", "#brand#c3b7a1f3-4d22-4e1b-8b62-7b2d3a000003#茶园世家#" + URL + "pic/brand_tea.png#高山茶园#");
		waitFor(() -> messages(chat).getAdapter().getCount() == 2);
		row(messages(chat), 1).findViewById(R.id.card_picture_linearLayout).performClick();
		Intent details = next(chat, TrademarkDetails.class);
		assertEquals("MsgChatAdapter", details.getStringExtra("FROM"));

		// WEB payloads separate their fields with |||; the third field is the URL, which the tap
		// must pass on unchanged as the URL extra of GoodsDetailActivity.
		say(b, a, "WEB", "好货|||便宜|||http://www.portal.example/goods/7|||null|||null");
		waitFor(() -> messages(chat).getAdapter().getCount() == 3);
		row(messages(chat), 2).findViewById(R.id.web_picture_linearLayout).performClick();
		assertEquals("http://www.portal.example/goods/7", next(chat, GoodsDetailActivity.class).getStringExtra("URL"));
	}
}
