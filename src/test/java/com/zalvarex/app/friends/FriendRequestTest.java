/*
 * Covers adding a friend. The user finds another by phone number or by scanning their QR card and
 * says hello, accepts a request in NewFriends, and gets errors for empty, unknown or own searches.
 * The app is driven through its screens, while the other side acts through direct server calls.
 * Outcomes are read back from the server: friendRow scans a contact list, and friendOf, also used
 * by ContactsTest, turns that into a yes or no.
 */
package com.zalvarex.app.friends;

import static com.zalvarex.app.friends.ProfileTest.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;
import com.zalvarex.app.module.more.addfriends.AddFriendsMain;
import com.zalvarex.app.module.more.addfriends.CheckPhoneAddress;
import com.zalvarex.app.module.more.addfriends.MoreDetailSayHello;
import com.zalvarex.app.module.more.addfriends.SayHello;
import com.zalvarex.app.module.more.addfriends.SearchNumber;
import com.zalvarex.app.module.more.contacts.ContactsActivity;
import com.zalvarex.app.module.more.contacts.NewFriends;
import com.zalvarex.app.module.more.qrcodeapp.GeneralQRCodeActivity;
import com.zalvarex.app.module.more.userinfo.PersonalInformationSketch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Find a user or scan their card, say hello; the other accepts in NewFriends. */
public class FriendRequestTest extends AppTestBase {

	/** The user's 8010 row of that friend, or null. */
	static JSONObject friendRow(String token, String userId) throws Exception {
		// Reads the first page of up to 500 contacts; optString gives "" for a row without USERID,
		// so such rows never match and never throw.
		JSONArray l = post(RequestJson.GetContactsNGruopJson(token, "1", "500")).getJSONArray("outdata");
		for (int i = 0; i < l.length(); i++) {
			if (userId.equals(l.getJSONObject(i).optString("USERID"))) {
				return l.getJSONObject(i);
			}
		}
		return null;
	}

	static boolean friendOf(String token, String userId) throws Exception {
		return friendRow(token, userId) != null;
	}

	@Test
	public void findAndSayHello() throws Exception {
		String a = newPhone(), phone = newPhone();
		JSONObject b = user(phone, "abc123");
		register(a, "abc123");
		MainActivity main = login(a, "abc123");
		SearchNumber s = open(menu(main, R.id.PM_ll_addfriends, AddFriendsMain.class), R.id.MAM_ll_searchnum, SearchNumber.class);
		type(s, R.id.MSN_editTxt, phone);
		MoreDetailSayHello d = open(s, R.id.MSN_search_btn, MoreDetailSayHello.class);
		SayHello h = open(d, R.id.MD_bt_certaintonext, SayHello.class);
		type(h, R.id.MSH_editText, "我是小明");
		h.findViewById(R.id.MSH_send_relatLayout).performClick();
		waitFor(h::isFinishing);
		// The request appears in b's new-friend list with STATES 2, FROM_TYPE 0 and the hello text
		// as MSG; scanTheirCard expects FROM_TYPE 2 for a scanned card.
		JSONObject req = first(RequestJson.GetNewFriendsJson(b.getString("ACCESSTOKEN"), "1", "20"));
		assertEquals("2|0|我是小明", req.getString("STATES") + "|" + req.getString("FROM_TYPE") + "|" + req.getString("MSG"));
		// b answers the request: now both are friends
		post(RequestJson.SayHitoOtherJson(b.getString("ACCESSTOKEN"), req.getString("USERID"), "0", ""));
		assertTrue(friendOf(ICheckApplication.getACCESSTOKEN(), b.getString("USERID")));
	}

	@Test
	public void acceptInNewFriends() throws Exception {
		String a = newPhone();
		JSONObject b = user(newPhone(), "abc123");
		JSONObject me = user(a, "abc123");
		post(RequestJson.SayHitoOtherJson(b.getString("ACCESSTOKEN"), me.getString("USERID"), "0", "你好"));
		MainActivity main = login(a, "abc123");
		NewFriends n = open(menu(main, R.id.PM_cotacts_linelayout, ContactsActivity.class), R.id.MCI_new_friends_relalayout, NewFriends.class);
		ListView l = (ListView) n.findViewById(R.id.MCNF_listView);
		// Waits for laid-out rows, since the accept button is looked up inside the first child
		// view.
		waitFor(() -> l.getChildCount() > 0);
		l.getChildAt(0).findViewById(R.id.MCNFI_accept_btn).performClick();
		TextView status = (TextView) l.getChildAt(0).findViewById(R.id.MCNFI_status_tv);
		waitFor(() -> status.getVisibility() == View.VISIBLE);
		assertEquals(n.getString(R.string.haveBeenAdd), status.getText().toString());
		assertTrue(friendOf(b.getString("ACCESSTOKEN"), me.getString("USERID")) && friendOf(ICheckApplication.getACCESSTOKEN(), b.getString("USERID")));
	}

	@Test
	public void scanTheirCard() throws Exception {
		String a = newPhone(), b = newPhone();
		JSONObject bu = user(b, "abc123");
		// b shows the card of job 1
		PersonalInformationSketch p = menu(login(b, "abc123"), R.id.PM_rl_personalinfo, PersonalInformationSketch.class);
		// Waiting for the shown AICHAID makes sure the profile has loaded before its QR card is
		// opened.
		waitFor(() -> bu.getString("AICHAID").equals(text(p, R.id.AMP_tv_usernum)));
		// decode reads the QR image back into the string that the scanner is then given.
		String card = decode((ImageView) open(p, R.id.AMP_frameLayout_usercode, GeneralQRCodeActivity.class).findViewById(R.id.MAGQ_QR_code));
		// a scans it in the add-friend scanner
		register(a, "abc123");
		QrcodeeActivity q = open(menu(login(a, "abc123"), R.id.PM_ll_addfriends, AddFriendsMain.class), R.id.MAM_ll_scan, QrcodeeActivity.class);
		// The decoded string is passed straight to handleDecode, as a camera scan would deliver
		// it.
		q.handleDecode(new Result(card, null, null, BarcodeFormat.QR_CODE), null, 0);
		MoreDetailSayHello d = open(q, MoreDetailSayHello.class);
		assertEquals(bu.getString("AICHAID"), text(d, R.id.MD_id_tv));
		SayHello h = open(d, R.id.MD_bt_certaintonext, SayHello.class);
		h.findViewById(R.id.MSH_send_relatLayout).performClick();
		waitFor(h::isFinishing);
		JSONObject req = first(RequestJson.GetNewFriendsJson(bu.getString("ACCESSTOKEN"), "1", "20"));
		assertEquals("2|2", req.getString("STATES") + "|" + req.getString("FROM_TYPE"));
	}

	@Test
	public void searchMistakes() throws Exception {
		String a = newPhone();
		JSONObject me = user(a, "abc123");
		AddFriendsMain add = menu(login(a, "abc123"), R.id.PM_ll_addfriends, AddFriendsMain.class);
		SearchNumber s = open(add, R.id.MAM_ll_searchnum, SearchNumber.class);
		// An empty search must give the inputCannotNull toast.
		assertEquals(s.getString(R.string.inputCannotNull), toastAfter(s, R.id.MSN_search_btn));
		type(s, R.id.MSN_editTxt, "99999999");
		s.findViewById(R.id.MSN_search_btn).performClick();
		waitToast(R.string.noResultsFound);
		// oneself: no hello, no message
		type(s, R.id.MSN_editTxt, me.getString("AICHAID"));
		MoreDetailSayHello d = open(s, R.id.MSN_search_btn, MoreDetailSayHello.class);
		// Searching one's own AICHAID opens details whose button reads cannotSendYourself and is
		// not clickable.
		assertEquals(s.getString(R.string.cannotSendYourself), text(d, R.id.MD_bt_certaintonext));
		assertFalse(d.findViewById(R.id.MD_bt_certaintonext).isClickable());
		CheckPhoneAddress c = open(add, R.id.MAM_ll_addcontactors, CheckPhoneAddress.class);
		// The phone-contacts search with an empty keyword must give the input_KeyWord toast.
		assertEquals(s.getString(R.string.input_KeyWord), toastAfter(c, R.id.icheckapp_brand_select));
	}
}
