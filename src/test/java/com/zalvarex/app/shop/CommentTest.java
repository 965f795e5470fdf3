/*
 * Tests product comments reached by scanning a barcode: the comment lists, a comment's picture,
 * and posting a rated comment with a photo. scanner(), scan() and picture() are shared with the
 * other tests of the package. scan() opens the scanner from a home button and passes handleDecode
 * a result built by hand, so no camera is needed. Comments seeded through requests must exist
 * before the scan so the details screen lists them. Results from started screens are passed back
 * by hand with receiveResult.
 */
package com.zalvarex.app.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zalvarex.app.AppTestBase;
import com.zalvarex.app.R;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.data.files.FileSystemManager;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;
import com.zalvarex.app.module.commodity.scan.fragment.comment.CommentcustActivity;
import com.zalvarex.app.module.commodity.scan.fragment.comment.PhotoDetailedActivity;
import com.zalvarex.app.module.commodity.scan.result.parity.ComparisonActivity;
import com.zalvarex.app.module.commodity.scan.result.parity.ComparisonDetailsActivity;
import com.zalvarex.app.module.commodity.scan.result.parity.PublishCommentActivity;
import com.zalvarex.app.module.login.LoginActivity;
import com.zalvarex.app.module.login.ProtocolActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Comments on a scanned product (lists, photos, posting one); the scan helpers of this package. */
public class CommentTest extends AppTestBase {

	/** Opens the scanner from a home-tab button (clicks within 2 s of the last one are ignored: retries). */
	static QrcodeeActivity scanner(MainActivity main, int button) {
		// Drains every start already recorded, so the peek below can only see the start caused by
		// this click.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		// Clicks again on each poll until a start is recorded, since a click within 2 s of the
		// last one is ignored.
		waitFor(() -> {
			main.findViewById(button).performClick();
			return shadowOf(main).peekNextStartedActivity() != null;
		});
		return open(main, QrcodeeActivity.class);
	}

	/** Feeds the scanner a decoded code, as its camera handler does. */
	static QrcodeeActivity scan(MainActivity main, int button, String text, BarcodeFormat f) {
		QrcodeeActivity q = scanner(main, button);
		// A zxing Result with the text and the format, and with no raw bytes and no result points;
		// the image argument is null.
		q.handleDecode(new Result(text, null, null, f), null, 0);
		return q;
	}

	/** A PNG picture file for the picker. */
	static Uri picture(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// The colour comes from the name's hash, so the same name always gives the same picture.
		b.eraseColor(name.hashCode());
		// try-with-resources closes the stream, so the file is fully written before the Uri is
		// used.
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(f);
	}

	@Test
	public void comments() throws Exception {
		MainActivity main = newUser();
		JSONObject other = user(newPhone(), "abc123");
		for (int i = 0; i < 4; i++) {
			// Four comments from another account; only the last (i == 3) carries Water.png, so the
			// newest one has a picture.
			post(RequestJson.PostCommentJson(other.getString("ACCESSTOKEN"), "P1", "中评", "其他网友" + i, i == 3 ? "Water.png" : ""));
		}
		QrcodeeActivity q = scan(main, R.id.zalvarex_product_index_barcode, "6901234567892", BarcodeFormat.EAN_13);
		ComparisonActivity c = open(q, ComparisonActivity.class);
		c.findViewById(R.id.fan_comparison_btn).performClick();
		// Keeps the controller for the details screen it builds from the intent the button
		// started, so pause() and resume() can be called later.
		ActivityController<ComparisonDetailsActivity> dc = Robolectric.buildActivity(ComparisonDetailsActivity.class,
				next(c, ComparisonDetailsActivity.class)).setup();
		ComparisonDetailsActivity d = dc.get();
		// Reads the good-rating count before posting, for the +1 check at the end.
		int good = Integer.parseInt(text(d, R.id.good));
		((ViewPager) d.findViewById(R.id.pager)).setCurrentItem(1);
		ListView list = (ListView) d.findViewById(R.id.record_list);
		waitFor(() -> list.getAdapter() != null);
		// rows: shops' header, the seed's two shop comments, customers' header with "more" (over three), three of theirs, buttons
		assertEquals("送货很快", text(row(list, 2), R.id.user_comment));
		assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.more_ll).getVisibility());
		row(list, 4); // the newest customer comment, with its picture
		waitFor(() -> FileSystemManager.getInstance().getImage(URL + "pic/Water.png") != null); // loaded by its own address
		row(list, 3).findViewById(R.id.title).performClick();
		CommentcustActivity all = open(d, CommentcustActivity.class);
		ListView allList = (ListView) all.findViewById(R.id.tian_record_list);
		// More than four rows means the other account's comments plus the load-more footer.
		waitFor(() -> allList.getAdapter().getCount() > 4); // theirs and the load-more footer

		// post a rated comment with a photo
		row(list, list.getAdapter().getCount() - 1).findViewById(R.id.publish_comment).performClick();
		Intent publish = next(d, PublishCommentActivity.class);
		PublishCommentActivity p = Robolectric.buildActivity(PublishCommentActivity.class, publish).setup().get();
		// Submitting with no rating chosen is refused first; the content check comes only after a
		// rating is picked.
		p.findViewById(R.id.submit_btn).performClick();
		assertEquals(p.getString(R.string.publishcomment_aty_needselectcomment), ShadowToast.getTextOfLatestToast());
		p.findViewById(R.id.good_comment).performClick();
		p.findViewById(R.id.submit_btn).performClick();
		assertEquals(p.getString(R.string.publishcomment_aty_needcommentcontent), ShadowToast.getTextOfLatestToast());
		type(p, R.id.comment_context, "水质清甜");
		p.findViewById(R.id.add_image1).performClick();
		// TTD_cancel_btn is the choice in this dialog that starts the picker, and the test then
		// answers that intent with picture("cup.png").
		ShadowDialog.getLatestDialog().findViewById(R.id.TTD_cancel_btn).performClick();
		Intent pick = shadowOf(p).getNextStartedActivity();
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture("cup.png")));
		// Submitting only after the upload progress hides makes sure the photo is part of the
		// comment.
		waitFor(() -> p.findViewById(R.id.CPC_load_progress1).getVisibility() != View.VISIBLE);
		p.findViewById(R.id.submit_btn).performClick();
		waitFor(p::isFinishing);
		// Passes the publish screen's result code and data back to the details screen by hand,
		// since the test hands it over itself.
		shadowOf(d).receiveResult(publish, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		// The new comment takes row 4, the first customer row after the header, so it is the
		// newest.
		waitFor(() -> "水质清甜".equals(text(row(list, 4), R.id.user_comment)));
		// Pausing and resuming makes the screen show the count again; the good rating picked above
		// adds one.
		dc.pause().resume();
		assertEquals(String.valueOf(good + 1), text(d, R.id.good));

		// its photo opens large
		((ViewGroup) row(list, 4).findViewById(R.id.activiyimages)).getChildAt(0).performClick();
		PhotoDetailedActivity photo = open(d, PhotoDetailedActivity.class);
		// The comment has one photo, so the viewer has exactly one page.
		assertEquals(1, ((ViewPager) photo.findViewById(R.id.photo_detailed_viewpager)).getAdapter().getCount());
	}

	@Test
	public void visitorReadsButCannotPost() {
		ProtocolActivity start = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
		MainActivity main = open(start, R.id.zalvarex_protocol_firsttime, MainActivity.class);
		QrcodeeActivity q = scan(main, R.id.zalvarex_product_index_qrcode, "6901234567892", BarcodeFormat.EAN_13);
		// no history for visitors
		q.findViewById(R.id.ickeckapp_erweican_btn).performClick();
		// For a visitor the history button opens a dialog whose confirm reads "切换登录" instead of
		// opening the history.
		assertEquals("切换登录", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.MSU_btn_certain));
		ComparisonActivity c = open(q, ComparisonActivity.class);
		ComparisonDetailsActivity d = open(c, R.id.fan_comparison_btn, ComparisonDetailsActivity.class);
		ListView list = (ListView) d.findViewById(R.id.record_list);
		waitFor(() -> list.getAdapter() != null);
		// Row 1 is the first seeded shop comment, visible without logging in.
		assertEquals("口感不错，价格实惠", text(row(list, 1), R.id.user_comment));
		row(list, list.getAdapter().getCount() - 1).findViewById(R.id.publish_comment).performClick();
		PublishCommentActivity p = open(d, PublishCommentActivity.class);
		p.findViewById(R.id.submit_btn).performClick();
		// Submitting as a visitor opens a dialog, and its confirm leads to the login screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.MSU_btn_certain).performClick();
		next(p, LoginActivity.class);
	}
}
