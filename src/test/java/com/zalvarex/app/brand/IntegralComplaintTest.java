/*
 * Walks a points-order complaint from a brand notice to an accepted appeal. A TNOTIFY staff
 * message of the form "#title#productId" appears as a notice in the default brand's chat, and
 * tapping it opens IntegralComplaintActivity with the product id. Its second button leads to
 * RegisterIntegralComplaint, whose submit is refused until the receipt photo and the goods photo
 * are both uploaded. photo() stands in for the gallery pick by writing a small JPEG and delivering
 * it as the activity result.
 */
package com.zalvarex.app.brand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.application.ConstantValue;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.trademark.IntegralComplaintActivity;
import com.zalvarex.app.module.trademark.RegisterIntegralComplaint;
import com.zalvarex.app.module.trademark.TrademarkChatServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class IntegralComplaintTest extends AppTestBase {

	/** Picks a picture from the phone for a slot through the screen's gallery choice; waits for its upload. */
	static void photo(RegisterIntegralComplaint reg, int slotId, int progressId, int color) throws Exception {
		reg.findViewById(slotId).performClick();
		// The slot opens a dialog; its TTD_cancel_btn is the button that starts the pick, whose
		// request is then read back from the shadow.
		ShadowDialog.getLatestDialog().findViewById(R.id.TTD_cancel_btn).performClick();
		Intent pick = shadowOf(reg).getNextStartedActivityForResult().intent;
		File f = File.createTempFile("goods", ".jpg");
		// A 4×4 bitmap filled with the given colour and saved as JPEG at quality 90 is a valid
		// image file. Different colours give the two slots different files.
		Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result is delivered by hand with RESULT_OK and the file's Uri as data.
		shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		// The slot's progress view turning INVISIBLE marks the end of the upload.
		waitFor(() -> reg.findViewById(progressId).getVisibility() == View.INVISIBLE);
	}

	static void submit(RegisterIntegralComplaint reg, int toast) {
		reg.findViewById(R.id.submit_btn).performClick();
		// The latest toast is read immediately, so this helper suits only checks that show their
		// toast synchronously.
		assertEquals(reg.getString(toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void complaintFromPointsOrderNoticeNeedsBothPhotos() throws Exception {
		MainActivity main = newUser();
		BrandTabTest.staff(ConstantValue.ICHECK_BRAND_ID, lastUser.getString("USERID"), "TNOTIFY", "#积分订单有疑问？#PL0002");
		((ViewPager) main.findViewById(R.id.pager_main)).setCurrentItem(1);
		ListView brands = (ListView) main.findViewById(R.id.FT_brand_listview);
		// The wait covers both the row and its red dot, so the notice has arrived before the chat
		// is opened.
		waitFor(() -> brands.getChildCount() == 1 && brands.getChildAt(0).findViewById(R.id.chat_list_hint_redDot_tv).getVisibility() == View.VISIBLE);
		TrademarkChatServiceActivity chat = BrandChatTest.openDefaultBrandChat(main);
		ListView msgs = (ListView) chat.findViewById(R.id.ACS_msg_listview);
		View notice = msgs.getChildAt(msgs.getChildCount() - 1);
		assertEquals("积分订单有疑问？", text(notice, R.id.CIRA_title_tv));
		notice.findViewById(R.id.CIRA_content_linearlayout).performClick();
		Intent select = next(chat, IntegralComplaintActivity.class);
		// The product id after the second '#' of the staff text is passed on as "productId".
		assertEquals("PL0002", select.getStringExtra("productId"));
		IntegralComplaintActivity complaint = Robolectric.buildActivity(IntegralComplaintActivity.class, select).setup().get();
		complaint.findViewById(R.id.submit_btn1).performClick();
		// The first button only answers with theGoodsHaveBeenReturn; the second one leads to the
		// form.
		waitToast(R.string.theGoodsHaveBeenReturn);
		complaint.findViewById(R.id.submit_btn2).performClick();

		RegisterIntegralComplaint reg = open(complaint, RegisterIntegralComplaint.class);
		type(reg, R.id.name, "张三");
		type(reg, R.id.phone, "13900000000");
		type(reg, R.id.reason, "积分没有到账");
		type(reg, R.id.store, "城东超市");
		// The checks run in order: with no photos the receipt is asked for, and after slot 1 the
		// goods picture is asked for.
		submit(reg, R.string.needShoppingReceipt);
		photo(reg, R.id.add_image1, R.id.CRC_load_progress1, 0xff00ff00);
		submit(reg, R.string.needGoodsPic);
		photo(reg, R.id.add_image6, R.id.CRC_load_progress6, 0xff0000ff);
		reg.findViewById(R.id.submit_btn).performClick();
		// Success is shown in a dialog rather than a toast, so the test waits for a dialog with
		// tvLoad2.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvLoad2) != null);
		assertEquals(reg.getString(R.string.youShensuHasAccepted),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvLoad2)).getText().toString());
	}
}
