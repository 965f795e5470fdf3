/*
 * Enters the app as a visitor and checks that account features answer with a login prompt instead
 * of opening. Tapping the first-time button after the agreement button still brings only the
 * agreement toast; once the agreement text is tapped, the same button opens the main screen. The
 * test then checks the stored ACCESS token and the cache and database files. Next it taps three
 * side-menu entries, the chat header row and the points-tab icon, and each tap must show a
 * SimpleDialog. Confirming the last prompt leads to the login screen and finishes the main screen.
 */
package com.zalvarex.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.data.utils.SimpleDialog;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.login.LoginActivity;
import com.zalvarex.app.module.login.ProtocolActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Visitor mode: the agreement screen's "first time" button and the prompts that ask visitors to log in. */
public class VisitorTest extends AppTestBase {

	@Test
	public void visitorEntersMainAndIsAskedToLogInForAccountFeatures() {
		ProtocolActivity start = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
		start.findViewById(R.id.agreement).performClick();
		start.findViewById(R.id.zalvarex_protocol_firsttime).performClick();
		assertEquals(start.getString(R.string.agreement), ShadowToast.getTextOfLatestToast());
		start.findViewById(R.id.agreement_text).performClick();
		MainActivity main = open(start, R.id.zalvarex_protocol_firsttime, MainActivity.class);
		waitFor(() -> true);
		assertEquals("ACCESS", ICheckApplication.getDefaultSharedPreferences().getString("ACCESSTOKEN", ""));
		assertTrue(new File(main.getCacheDir(), "login.TXT").isFile());
		assertTrue(main.getDatabasePath("***********.db").isFile());

		// side menu: profile, add friends, contacts
		for (int id : new int[] { R.id.PM_rl_personalinfo, R.id.PM_ll_addfriends, R.id.PM_cotacts_linelayout }) {
			// The menu is opened again on each pass, because after a prompt the latest dialog is
			// the prompt, not the menu.
			main.findViewById(R.id.ATS_bt_morebtn).performClick();
			ShadowDialog.getLatestDialog().findViewById(id).performClick();
			assertPrompt(main);
		}
		// chat tab: the header row; points tab: any view
		ListView chats = (ListView) main.findViewById(R.id.chat_chat_listView);
		((HeaderViewListAdapter) chats.getAdapter()).getView(0, null, chats).findViewById(R.id.CLIN_layout).performClick();
		assertPrompt(main);
		main.findViewById(R.id.AIF_headIcon_btn).performClick();
		SimpleDialog prompt = assertPrompt(main);
		// Only the last prompt is confirmed; the earlier ones were dismissed by assertPrompt.
		prompt.getDialogCertain().performClick();
		next(main, LoginActivity.class);
		assertTrue(main.isFinishing());
	}

	private static SimpleDialog assertPrompt(MainActivity main) {
		Dialog d = ShadowDialog.getLatestDialog();
		// The instanceof check also rejects null, so a missing dialog fails here rather than at
		// the cast below.
		assertTrue(d instanceof SimpleDialog && d.isShowing());
		d.dismiss();
		return (SimpleDialog) d;
	}
}
