/*
 * Tests the version check and the feedback form of the settings screens with one logged-in
 * account. The version preferences are cleared first, so the check starts from nothing and its
 * stored result can be read back. Feedback is opened from the version screen, a whitespace-only
 * text is refused, and a real text closes the screen with a combined toast.
 */
package com.zalvarex.app.settings;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.module.more.setting.Feedback;
import com.zalvarex.app.module.more.setting.SettingsMain;
import com.zalvarex.app.module.more.setting.VersionIcheck;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The version check (8040) and feedback (8086, with its e-mail copy failing quietly). */
public class VersionFeedbackTest extends AppTestBase {

	@Test
	public void versionCheckAndFeedback() throws Exception {
		String phone = newPhone();
		register(phone, "abc123");
		SettingsMain settings = menu(login(phone, "abc123"), R.id.PM_ll_settings, SettingsMain.class);
		VersionIcheck version = open(settings, R.id.MS_rl_version, VersionIcheck.class);
		// Clears the "version" preferences so the versionCode read below can only come from this
		// check.
		version.getSharedPreferences("version", Context.MODE_PRIVATE).edit().clear().commit();
		version.findViewById(R.id.MV_rl_updata).performClick();
		waitToast(R.string.nonewversion);
		// After the check, versionCode must be "1" in those preferences.
		assertEquals("1", version.getSharedPreferences("version", Context.MODE_PRIVATE).getString("versionCode", ""));

		Feedback feedback = open(version, R.id.MV_rl_help, Feedback.class);
		EditText text = (EditText) feedback.findViewById(R.id.MSF_editText);
		// Two spaces count as empty: the send is refused with the fill-in-first toast.
		text.setText("  ");
		feedback.findViewById(R.id.MSF_send_btn).performClick();
		assertEquals(feedback.getString(R.string.qingxiantianxiefankuineirong), ShadowToast.getTextOfLatestToast());
		text.setText("扫码后价格显示太慢");
		feedback.findViewById(R.id.MSF_send_btn).performClick();
		// A successful send finishes the screen, so the test waits for that and not for a toast.
		waitFor(feedback::isFinishing);
		// The toast joins the upload-success text and the thanks text with a comma.
		assertEquals(feedback.getString(R.string.priceimport_aty_uploadsuccess) + "," + feedback.getString(R.string.ganxiefankui),
				ShadowToast.getTextOfLatestToast());
	}
}
