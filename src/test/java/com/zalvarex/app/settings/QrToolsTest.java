/*
 * Tests the QR tools: the card, date and link forms each build a payload string and start the code
 * screen with it in the "qrcode" extra. codeOf() opens that screen and decodes its image back to
 * text, so each test checks both the payload and the drawn code. The card test then saves the
 * image to a file and tries sharing it. The date tests set the picker dialogs directly and check
 * how the chosen values are formatted into the payload. The link test also covers empty input and
 * a payload too long to draw.
 */
package com.zalvarex.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.module.more.qrcodeapp.GeneralCardActivity;
import com.zalvarex.app.module.more.qrcodeapp.GeneralDateActivity;
import com.zalvarex.app.module.more.qrcodeapp.GeneralLinkActivity;
import com.zalvarex.app.module.more.qrcodeapp.GeneralQRCodeActivity;
import com.zalvarex.app.module.more.qrcodeapp.QRCodeApplicationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** QR tools (card, date, link) → the code screen, saving and sharing it. */
public class QrToolsTest extends AppTestBase {

	/** Opens the code screen the form started and checks that its image reads back as the payload; returns it. */
	static GeneralQRCodeActivity codeOf(android.app.Activity form) throws Exception {
		// open() takes the activity that the form just started, so the form's confirm click must
		// come right before this call.
		GeneralQRCodeActivity qr = open(form, GeneralQRCodeActivity.class);
		// Decoding the drawn image and comparing it with the extra proves the picture encodes
		// exactly the payload and not just some code.
		assertEquals(qr.getIntent().getStringExtra("qrcode"), decode((ImageView) qr.findViewById(R.id.MAGQ_QR_code)));
		return qr;
	}

	@Test
	public void cardCodeIsSavedAndShared() throws Exception {
		String me = newPhone();
		register(me, "abc123");
		QRCodeApplicationActivity tools = menu(login(me, "abc123"), R.id.PM_QR_Code_App, QRCodeApplicationActivity.class);
		GeneralCardActivity card = open(tools, R.id.AQA_linearCard, GeneralCardActivity.class);
		// Only the card test logs in, and the form starts with the account's phone already filled
		// into its fourth field.
		assertEquals(me, text(card, R.id.AGP_editTxt_4));
		card.findViewById(R.id.AGP_certain).performClick();
		// Confirming with the name still empty is refused with the name-and-phone toast and starts
		// no code screen.
		assertEquals(card.getString(R.string.namePhoneNotNull), ShadowToast.getTextOfLatestToast());
		type(card, R.id.AGP_editTxt_1, "李雷");
		card.findViewById(R.id.AGP_certain).performClick();
		GeneralQRCodeActivity qr = codeOf(card);
		// The vCard 3.0 header followed by the typed FN line must open the payload.
		assertTrue(qr.getIntent().getStringExtra("qrcode").startsWith("BEGIN:VCARD\nVERSION:3.0\nFN:李雷\n"));

		qr.findViewById(R.id.MAGQ_save).performClick();
		// The save toast is the saveTo text followed by the file path, so cutting off the prefix's
		// length leaves the path.
		String saved = ShadowToast.getTextOfLatestToast().substring(qr.getString(R.string.saveTo).length());
		assertTrue(new File(saved).length() > 0);
		qr.findViewById(R.id.MAGQ_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_to_qq).performClick();
		// The share_start toast appears first, so the test waits until a later toast replaces it.
		waitFor(() -> !ShadowToast.getTextOfLatestToast().startsWith(qr.getString(R.string.share_start)));
		// The outcome expected under test is the failure text, the bracketed code and the
		// no-permission text, joined exactly like this.
		assertEquals(qr.getString(R.string.share_fail) + "[-101] " + qr.getString(R.string.share_noEmpower), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dateAndLinkCodes() throws Exception {
		// Built directly without a login, so the date and link forms need no account.
		QRCodeApplicationActivity tools = Robolectric.buildActivity(QRCodeApplicationActivity.class).setup().get();
		GeneralDateActivity date = open(tools, R.id.AQA_linearDate, GeneralDateActivity.class);
		type(date, R.id.MAGD_editTxt_1, "同学聚会");
		type(date, R.id.MAGD_editTxt_6, "人民公园");
		date.findViewById(R.id.MAGD_editTxt_2).performClick();
		DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero: month 4 here is May, which appears as "2025-5-1" in
		// the payload.
		day.updateDate(2025, 4, 1);
		day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The date field fills in only after the positive button, so the test waits for it before
		// opening the time picker.
		waitFor(() -> !text(date, R.id.MAGD_editTxt_2).isEmpty());
		date.findViewById(R.id.MAGD_editTxt_3).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 9:05 is written with a padded hour, as ":09:05\n", while the date above has no padding.
		time.updateTime(9, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		date.findViewById(R.id.MAGD_certain).performClick();
		String payload = codeOf(date).getIntent().getStringExtra("qrcode");
		// The payload starts with the label text of the first row, then a colon and the event
		// name, so the label comes from the screen.
		assertTrue(payload, payload.contains(":2025-5-1\n") && payload.contains(":09:05\n") && payload.startsWith(
				((android.widget.TextView) date.findViewById(R.id.MAGD_txtView_1)).getText() + ":同学聚会\n"));

		GeneralLinkActivity link = open(tools, R.id.AQA_linearLink, GeneralLinkActivity.class);
		link.findViewById(R.id.MAGL_certain).performClick();
		// An empty link is refused with inputCannotNull and starts no code screen.
		assertEquals(link.getString(R.string.inputCannotNull), ShadowToast.getTextOfLatestToast());
		type(link, R.id.MAGL_editTxt, "http://www.example.com/活动?id=7");
		link.findViewById(R.id.MAGL_certain).performClick();
		codeOf(link);

		// a link past a QR code's capacity: no code, and saving has nothing to write
		type(link, R.id.MAGL_editTxt, "http://www.example.com/?q=" + new String(new char[3000]).replace('\0', 'a'));
		link.findViewById(R.id.MAGL_certain).performClick();
		GeneralQRCodeActivity none = open(link, GeneralQRCodeActivity.class);
		// The code screen still opens but shows getDataFail instead of an image.
		assertEquals(none.getString(R.string.getDataFail), ShadowToast.getTextOfLatestToast());
		none.findViewById(R.id.MAGQ_save).performClick();
		// Saving with no image repeats the same getDataFail toast.
		assertEquals(none.getString(R.string.getDataFail), ShadowToast.getTextOfLatestToast());
	}

	/** With "全天" ticked the time rows are hidden and not asked for: name, date and place make the code. */
	@Test
	public void allDayDateCodeNeedsNoTime() throws Exception {
		QRCodeApplicationActivity tools = Robolectric.buildActivity(QRCodeApplicationActivity.class).setup().get();
		GeneralDateActivity date = open(tools, R.id.AQA_linearDate, GeneralDateActivity.class);
		// Ticking the all-day box hides the time row, so no time picker is ever opened in this
		// test.
		date.findViewById(R.id.MAGD_checkBox).performClick();
		assertEquals(View.GONE, date.findViewById(R.id.MAGD_ll_3).getVisibility());
		type(date, R.id.MAGD_editTxt_1, "运动会");
		type(date, R.id.MAGD_editTxt_6, "体育场");
		date.findViewById(R.id.MAGD_editTxt_2).performClick();
		DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 9 counts from zero and is October, so the payload must hold "2025-10-1".
		day.updateDate(2025, 9, 1);
		day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !text(date, R.id.MAGD_editTxt_2).isEmpty());
		date.findViewById(R.id.MAGD_certain).performClick();
		String payload = codeOf(date).getIntent().getStringExtra("qrcode");
		// The time row's label followed by a colon must not appear anywhere in the payload.
		assertTrue(payload, payload.contains(":2025-10-1\n") && !payload.contains(text(date, R.id.MAGD_txtView_3) + ":"));
	}
}
