/*
 * Covers the profile screens reached from the main menu: viewing your number and QR card, editing
 * fields and the avatar, and changing the login password. Each test registers a fresh user and
 * logs in first. Each then checks both the screen and the server row read back with the current
 * access token. Static helpers pick popup list entries and read the toast a button leaves behind;
 * the last test strings together the client-side checks that stop a save.
 */
package com.zalvarex.app.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.application.PersonalInfo;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.chatManager.util.TimeUtil;
import com.zalvarex.app.module.more.qrcodeapp.GeneralQRCodeActivity;
import com.zalvarex.app.module.more.userinfo.PerfectPersonalInfo;
import com.zalvarex.app.module.more.userinfo.PersonalChangepwd;
import com.zalvarex.app.module.more.userinfo.PersonalInformationSketch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My profile and QR card, edit profile, change the login password. */
public class ProfileTest extends AppTestBase {

	@Test
	public void profileAndCard() throws Exception {
		String phone = newPhone();
		JSONObject me = user(phone, "abc123");
		MainActivity main = login(phone, "abc123");
		PersonalInformationSketch p = menu(main, R.id.PM_rl_personalinfo, PersonalInformationSketch.class);
		TextView no = (TextView) p.findViewById(R.id.AMP_tv_usernum);
		// The account number fills in asynchronously, so the test polls until it matches the
		// server's AICHAID.
		waitFor(() -> me.getString("AICHAID").equals(no.getText().toString()));
		assertEquals(phone, text(p, R.id.AMP_tv_userphonenum));
		GeneralQRCodeActivity card = open(p, R.id.AMP_frameLayout_usercode, GeneralQRCodeActivity.class);
		// The QR image is decoded, and its text must be the add URL carrying this user's AICHAID.
		assertEquals("http://scanvendor.example/add?no=" + me.getString("AICHAID"),
				decode((ImageView) card.findViewById(R.id.MAGQ_QR_code)));
	}

	/** Picks an entry of the list the edit screen pops up under a field. */
	static void pick(PerfectPersonalInfo e, int field, String value) {
		// The click opens a popup; the latest popup window the application shadow recorded is
		// taken as that field's list.
		e.findViewById(field).performClick();
		ListView l = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.content_listview);
		int i = 0;
		// Linear search by equals on the adapter items; if the value is absent, the index runs
		// past the adapter's end.
		while (!value.equals(l.getAdapter().getItem(i))) {
			i++;
		}
		// The click passes a null view, with position and id both set to the found index.
		l.performItemClick(null, i, i);
	}

	@Test
	public void editProfile() throws Exception {
		String phone = newPhone();
		register(phone, "abc123");
		MainActivity main = login(phone, "abc123");
		PersonalInformationSketch p = menu(main, R.id.PM_rl_personalinfo, PersonalInformationSketch.class);
		PerfectPersonalInfo e = open(p, R.id.AMP_tv_edit, PerfectPersonalInfo.class);
		type(e, R.id.MPS_editTxt_nicename, "小明");
		((RadioButton) e.findViewById(R.id.MPS_radiogirl)).setChecked(true);
		pick(e, R.id.MPS_rl_year, "1990年");
		pick(e, R.id.MPS_rl_month, "05月");
		pick(e, R.id.MPS_rl_day, "07日");
		pick(e, R.id.MPS_rl_province, "浙江");
		pick(e, R.id.MPS_rl_city, "杭州");
		type(e, R.id.MPS_editTxt_email, "xm@example.com");
		type(e, R.id.MPS_editTxt_signature, "你好");
		// avatar: gallery pick, then the crop step returns the picture
		e.findViewById(R.id.MPS_rl_usericon).performClick();
		// This button starts an activity whose result the next line feeds back.
		ShadowDialog.getLatestDialog().findViewById(R.id.TTD_cancel_btn).performClick();
		// The first started activity gets back a content URI, as a chosen picture would.
		shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Bitmap pic = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		pic.eraseColor(Color.RED);
		// The next started activity, the crop step, returns a 150 by 150 red bitmap under the
		// "data" extra.
		shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", pic));
		// The loading view is hidden once the picture has been handled, and saving before that
		// point would race it.
		waitFor(() -> e.findViewById(R.id.MPS_rl_loading).getVisibility() == View.GONE);
		e.findViewById(R.id.MPS_btn_ok).performClick();
		waitFor(e::isFinishing);
		TextView zone = (TextView) p.findViewById(R.id.AMP_tv_userdistrict);
		// Province and city are joined with one space, as picked above.
		assertEquals("浙江 杭州", zone.getText().toString());
		assertEquals("小明", text(p, R.id.AMP_tv_username));
		JSONObject row = first(RequestJson.GetPersonalInfo(ICheckApplication.getACCESSTOKEN()));
		assertEquals("小明|女|浙江 杭州|xm@example.com|你好", row.getString("NICKNAME") + "|" + row.getString("SEX") + "|" + row.getString("ZONE") + "|"
				+ row.getString("EMAIL") + "|" + row.getString("SIGN"));
		// BIRTHDAY is stored as a long; formatting it back with the same pattern must give the
		// three picked values.
		assertEquals("1990年05月07日", TimeUtil.longToString(row.getLong("BIRTHDAY"), "yyyy年MM月dd日"));
		assertTrue(row.getString("HEAD_URL").contains("/pic/"));
		// The avatar URL saved on the server must also be the one held in the static profile
		// cache.
		assertEquals(row.getString("HEAD_URL"), PersonalInfo.HEAD_URL);
	}

	// a user without a head picture who changes only the nickname can save
	@Test
	public void editNicknameWithoutPicture() throws Exception {
		String phone = newPhone();
		register(phone, "abc123");
		MainActivity main = login(phone, "abc123");
		// the new user has none (the cache may still hold the picture of an earlier test's user)
		PersonalInfo.HEAD_URL = null;
		PersonalInformationSketch p = menu(main, R.id.PM_rl_personalinfo, PersonalInformationSketch.class);
		PerfectPersonalInfo e = open(p, R.id.AMP_tv_edit, PerfectPersonalInfo.class);
		type(e, R.id.MPS_editTxt_nicename, "小红");
		// The save succeeds here with no head picture, since the screen finishes.
		e.findViewById(R.id.MPS_btn_ok).performClick();
		waitFor(e::isFinishing);
		// The server row carries the new nickname.
		assertEquals("小红", first(RequestJson.GetPersonalInfo(ICheckApplication.getACCESSTOKEN())).getString("NICKNAME"));
	}

	/**
	 * Clicks, lets the base's waitFor run once with an already-true condition, then returns the
	 * latest toast; that toast may come from an earlier action if this click shows none.
	 */
	static String toastAfter(Activity a, int button) {
		a.findViewById(button).performClick();
		waitFor(() -> true);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void changePassword() throws Exception {
		String phone = newPhone();
		register(phone, "abc123");
		MainActivity main = login(phone, "abc123");
		PersonalInformationSketch p = menu(main, R.id.PM_rl_personalinfo, PersonalInformationSketch.class);
		PersonalChangepwd c = open(p, R.id.AMP_fl_changepassword, PersonalChangepwd.class);
		type(c, R.id.MUC_editTet_oldPsw, "abc123");
		type(c, R.id.MUC_editTet_newPsw, "xyz789");
		type(c, R.id.MUC_editTet_newPsw2, "xyz789");
		c.findViewById(R.id.MUC_btn_nextstep).performClick();
		waitFor(c::isFinishing);
		// The success toast appears once the screen has finished.
		assertEquals(c.getString(R.string.changesuccess), ShadowToast.getTextOfLatestToast());
		// After the change, only the new password logs in.
		assertEquals("OK", loginResult(phone, "xyz789"));
		assertEquals("ERR", loginResult(phone, "abc123"));
	}

	/** The checks before a save: nothing is sent and the screen stays. */
	@Test
	public void mistakes() throws Exception {
		String phone = newPhone();
		register(phone, "abc123");
		MainActivity main = login(phone, "abc123");
		PersonalInformationSketch p = menu(main, R.id.PM_rl_personalinfo, PersonalInformationSketch.class);
		PerfectPersonalInfo e = open(p, R.id.AMP_tv_edit, PerfectPersonalInfo.class);
		// A nickname of only a space is refused as empty.
		type(e, R.id.MPS_editTxt_nicename, " ");
		assertEquals(e.getString(R.string.nickCanntNull), toastAfter(e, R.id.MPS_btn_ok));
		type(e, R.id.MPS_editTxt_nicename, "小明");
		// An address with nothing after the @ is refused.
		type(e, R.id.MPS_editTxt_email, "xm@");
		assertEquals(e.getString(R.string.emailboxError), toastAfter(e, R.id.MPS_btn_ok));
		assertFalse(e.isFinishing());

		PersonalChangepwd c = open(p, R.id.AMP_fl_changepassword, PersonalChangepwd.class);
		// The old password is one character short of the real one.
		type(c, R.id.MUC_editTet_oldPsw, "abc12");
		type(c, R.id.MUC_editTet_newPsw, "xyz789");
		type(c, R.id.MUC_editTet_newPsw2, "xyz789");
		assertEquals(c.getString(R.string.inputcurrentpwd), toastAfter(c, R.id.MUC_btn_nextstep));
		type(c, R.id.MUC_editTet_oldPsw, "abc123");
		// The new password and its confirmation now differ by one character.
		type(c, R.id.MUC_editTet_newPsw2, "xyz780");
		assertEquals("两次密码输入不一致", toastAfter(c, R.id.MUC_btn_nextstep));
		// a new password of 5 characters between spaces is too short as well
		type(c, R.id.MUC_editTet_newPsw, " 12345 ");
		type(c, R.id.MUC_editTet_newPsw2, " 12345 ");
		assertEquals(c.getString(R.string.instruction), toastAfter(c, R.id.MUC_btn_nextstep));
		// None of the refused attempts closed the screen.
		assertFalse(c.isFinishing());
		// No refused attempt reached the server, so the original password still works.
		assertEquals("OK", loginResult(phone, "abc123"));
	}
}
