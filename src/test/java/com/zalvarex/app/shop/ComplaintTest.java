/*
 * Tests a complaint with a photo about a code that another account has scanned first. complain()
 * scans TEA, chooses the deny button in the dialog that follows, and returns the intent of the
 * complaint screen it started. The test fills the region pickers and text fields and is refused
 * until a photo is added. After the submit is confirmed, a second complaint screen for the same
 * code must show a count of earlier complaints.
 */
package com.zalvarex.app.shop;

import static com.zalvarex.app.shop.CommentTest.picture;
import static com.zalvarex.app.shop.CommentTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.commodity.scan.IntegralReturnComplaint;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A complaint with photos about a genuine code another user already claimed. */
public class ComplaintTest extends AppTestBase {

	/**
	 * The code text fed to the scanner by complain().
	 */
	static final String TEA = "http://www.scanvendor.example/b?w=ZX2D0001TEA";

	@Test
	public void complaint() throws Exception {
		// someone else scans the code first and so claims it
		String token = user(newPhone(), "abc123").getString("ACCESSTOKEN");
		// Posted as the other account before this app's user exists, so the later scan finds it
		// already taken.
		post(RequestJson.SelectGoodsInfoJson(token, "http://www.scanvendor.example/b?w=0e34cb6c885ebe2598b967888143f514", "1", "2d", "x",
				"", "", "", "", "", "", "0"));
		MainActivity main = newUser();
		IntegralReturnComplaint c = Robolectric.buildActivity(IntegralReturnComplaint.class, complain(main)).setup().get();
		c.findViewById(R.id.AIRC_rl_province).performClick();
		// The clicked row opens a picker and choose() answers it; the city is chosen only after
		// the province.
		choose(1);
		c.findViewById(R.id.AIRC_rl_city).performClick();
		choose(0);
		type(c, R.id.discover_place, "街角便利店");
		type(c, R.id.name, "张三");
		type(c, R.id.phone, "13900000000");
		type(c, R.id.reason, "买到时防伪码已被扫过");
		c.findViewById(R.id.submit_btn).performClick();
		// Everything but the photo is filled in, and the submit is refused with needGoodsPic.
		assertEquals(c.getString(R.string.needGoodsPic), ShadowToast.getTextOfLatestToast());
		c.findViewById(R.id.add_image1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.TTD_cancel_btn).performClick();
		Intent pick = shadowOf(c).getNextStartedActivity();
		shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture("receipt.png")));
		// Waits for the upload progress to hide, so the second submit carries the photo.
		waitFor(() -> c.findViewById(R.id.AIRC_load_progress1).getVisibility() != View.VISIBLE);
		c.findViewById(R.id.submit_btn).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		// Confirming the success dialog finishes the complaint screen.
		assertTrue(c.isFinishing());
		// the next complaint about the code shows its history
		IntegralReturnComplaint again = Robolectric.buildActivity(IntegralReturnComplaint.class, complain(main)).setup().get();
		// The history line must read "该码已被投诉" followed by digits and then "次", without a fixed
		// count.
		assertTrue(text(again, R.id.AIRC_complaintHistory_textView1).matches("该码已被投诉\\d+次"));
	}

	/** Scans the code claimed by another user and picks "complain" in the dialog; returns the complaint screen's intent. */
	static Intent complain(MainActivity main) {
		QrcodeeActivity q = scan(main, R.id.zalvarex_product_index_barcode, TEA, BarcodeFormat.QR_CODE);
		// Waits until the latest dialog is the one with a deny button, since the scan may show
		// other dialogs before it.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_deny) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_deny).performClick();
		return next(q, IntegralReturnComplaint.class);
	}
}
