package com.zalvarex.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.os.Looper;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.http.helper.VolleyHelper;
import com.zalvarex.app.common.util.helper.android.CUIDUtil;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.framework.SplashActivity;
import com.zalvarex.app.module.login.LoginActivity;
import com.zalvarex.stub.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the app's tests: starts the stub server once per JVM and points the app at it, lets the
 * host play the app's sounds and grants the permissions the screens check; waits by pumping the
 * main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	public static final String URL;
	private static final AtomicInteger PHONES = new AtomicInteger();
	private static volatile Throwable backgroundFailure;
	static {
		// a server started by another sandbox (another class loader) of this JVM is reused
		try {
			URL = System.getProperty("zalvarex.server") != null ? System.getProperty("zalvarex.server") : StubServer.startOnce();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		System.setProperty("zalvarex.server", URL);
	}

	@Before
	public void hostSetUp() {
		// the app's crash handler ends the process: a failure on a background thread fails the test instead
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> backgroundFailure = e);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	@After
	public void settle() throws InterruptedException {
		// The request queue outlives the test, and Volley holds each request behind an unfinished one
		// to the same URL: let the replies still on their way reach the app (for up to 10 s).
		int[] pending = {1};
		for (long end = System.currentTimeMillis() + 10000; pending[0] > 0 && System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			pending[0] = 0;
			VolleyHelper.getRequestQueue().cancelAll(request -> ++pending[0] < 0);
		}
		// the chat stand-in's poll is static: stop it so it delivers nothing into the next test
		EMChatManager.getInstance().logout();
		Throwable failure = backgroundFailure;
		backgroundFailure = null;
		if (failure != null) {
			throw new AssertionError("failed on a background thread", failure);
		}
	}

	/** A phone number no test used yet in this JVM (the stub server keeps its state). */
	public static String newPhone() {
		return "139" + String.format("%08d", PHONES.incrementAndGet());
	}

	/** Pumps the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(Callable<Boolean> done) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (done.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
				}
				Thread.sleep(10);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Posts a request body built by the app's RequestJson to the stub server, as the app does. */
	public static JSONObject post(String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(URL + "dbservice/").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		c.getOutputStream().write(json.getBytes("UTF-8"));
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return new JSONObject(s.useDelimiter("\\A").next());
		}
	}

	/** Registers a user on the server through the calls another user's app makes, from this device. */
	public static void register(String phone, String pwd) throws Exception {
		post(RequestJson.GetSMSVerificationJson("", phone));
		String code = smsCode(phone);
		post(RequestJson.SMSVerificationJson(phone, code));
		post(RequestJson.RegisterJson("false", phone, pwd, code, device()));
	}

	/** The device id as the login screen reads it, so that logging in from this device is no new device. */
	public static String device() {
		Context app = RuntimeEnvironment.getApplication();
		String device = CUIDUtil.getSimSerial(app);
		if (device.equalsIgnoreCase("null")) {
			device = CUIDUtil.getDeviceID(app);
		}
		if (device.equalsIgnoreCase("null")) {
			device = CUIDUtil.getModel() + CUIDUtil.getAndroidSerial();
		}
		return device;
	}

	/**
	 * Another user's app: registers the user if new, logs in and returns the 31000 row (ACCESSTOKEN,
	 * USERID, HX_USERNAME, ...). Logging in issues a new token: use it for users other than the one
	 * the app under test is logged in as, or before that login.
	 */
	public static JSONObject user(String phone, String pwd) throws Exception {
		JSONObject row = first(RequestJson.LoginJson(phone, pwd, device(), "", ""));
		if ("OK".equalsIgnoreCase(row.getString("RESULT"))) {
			return row;
		}
		register(phone, pwd);
		return user(phone, pwd);
	}

	/** Makes two users friends through their apps' calls: a says hello, b answers it. */
	public static void befriend(JSONObject a, JSONObject b) throws Exception {
		post(RequestJson.SayHitoOtherJson(a.getString("ACCESSTOKEN"), b.getString("USERID"), "0", "hello"));
		post(RequestJson.SayHitoOtherJson(b.getString("ACCESSTOKEN"), a.getString("USERID"), "0", ""));
	}

	/** Logs in through the login screen and the splash screen; returns the started main screen. */
	public static MainActivity login(String phone, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.user_accounts, phone);
		type(login, R.id.user_password, pwd);
		return open(open(login, R.id.zalvarex_login_btn, SplashActivity.class), MainActivity.class);
	}

	/** Waits for the activity to start the given screen and returns that intent. */
	public static Intent next(Activity from, Class<?> screen) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent i = shadowOf(from).getNextStartedActivity();
			while (i != null && !screen.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) {
				i = shadowOf(from).getNextStartedActivity();
			}
			found[0] = i;
			return i != null;
		});
		return found[0];
	}

	/** The last SMS code the server issued for the phone (it can't send SMS). */
	public static String smsCode(String phone) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(URL + "sms/" + phone).openConnection();
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.hasNext() ? s.next() : "";
		}
	}

	/** The first row of the server's reply to a request body (outdata[0]). */
	public static JSONObject first(String json) throws Exception {
		return post(json).getJSONArray("outdata").getJSONObject(0);
	}

	/** The server's answer (RESULT of 31000) to logging in from this device. */
	public static String loginResult(String phone, String pwd) throws Exception {
		return first(RequestJson.LoginJson(phone, pwd, device(), "", "")).getString("RESULT");
	}

	/** The 31000 row of the user newUser() made last. */
	public static JSONObject lastUser;

	/** Registers a new user (password abc123) and logs in through the app's screens; returns the main screen. */
	public static MainActivity newUser() throws Exception {
		String phone = newPhone();
		lastUser = user(phone, "abc123");
		return login(phone, "abc123");
	}

	/** A call of another user's app to the chat cloud. */
	public static JSONObject cloud(String op, JSONObject as, JSONObject body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(URL + "chat/" + op).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.put("u", as.getString("HX_USERNAME")).put("p", as.getString("HX_PASSWD")).toString().getBytes("UTF-8"));
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return new JSONObject(s.useDelimiter("\\A").next());
		}
	}

	/** Another user's app sends a private text (7002), then the chat command that tells the receiver's app to fetch it. */
	public static void push(JSONObject from, JSONObject to, String text) throws Exception {
		post(RequestJson.ChatSendPersonalMessageJson(from.getString("ACCESSTOKEN"), to.getString("USERID"), "PRIVATE", "TEXT", text));
		cloud("send", from, new JSONObject().put("msg",
				new JSONObject().put("id", "m" + System.nanoTime()).put("to", to.getString("HX_USERNAME")).put("action", "getNewMessage")));
	}

	/** The owner's app creates a group as SelectActivity does (chat cloud, 7010, 7018) with the members; returns GROUPID. */
	public static String newGroup(JSONObject owner, String name, JSONObject... members) throws Exception {
		List<String> ids = new ArrayList<String>();
		JSONArray hx = new JSONArray();
		for (JSONObject m : members) {
			ids.add(m.getString("USERID"));
			hx.put(m.getString("HX_USERNAME"));
		}
		String hxId = cloud("create", owner, new JSONObject().put("name", "环信的群").put("desc", "desc").put("max", 500)).getString("id");
		cloud("add", owner, new JSONObject().put("id", hxId).put("members", hx));
		String token = owner.getString("ACCESSTOKEN");
		String gid = post(RequestJson.ChatCreateGroupJson(token, hxId, name)).getJSONObject("outdata").getJSONArray("inserted")
				.getJSONObject(0).getString("GROUPID");
		post(RequestJson.ChatAddOrLeaveGroupFriendsJson(token, Arrays.asList(gid), ids, Arrays.asList("ADD")));
		return gid;
	}

	/** Builds the screen the activity started. */
	public static <T extends Activity> T open(Activity from, Class<T> screen) {
		return Robolectric.buildActivity(screen, next(from, screen)).setup().get();
	}

	/** Clicks a view of the activity and builds the screen it starts. */
	public static <T extends Activity> T open(Activity from, int view, Class<T> screen) {
		from.findViewById(view).performClick();
		return open(from, screen);
	}

	/** Opens an entry of the side menu from the main screen's "more" button; returns the started screen. */
	public static <T extends Activity> T menu(MainActivity main, int entry, Class<T> screen) {
		main.findViewById(R.id.ATS_bt_morebtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(entry).performClick();
		return open(main, screen);
	}

	/** Row i of a list as its adapter draws it. */
	public static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** Clicks row i of a list as its adapter draws it. */
	public static void click(ListView list, int i) {
		list.performItemClick(row(list, i), i, i);
	}

	/** Chooses row i of the drop-down list the screen just opened. */
	public static void choose(int i) {
		click((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.content_listview), i);
	}

	/** The text of a TextView. */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types the text into an EditText. */
	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void type(Dialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}

	/** Waits for a toast with the text. */
	public static void waitToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void waitToast(int text) {
		waitToast(RuntimeEnvironment.getApplication().getString(text));
	}

	/** The text a QR code image holds. */
	public static String decode(ImageView v) throws Exception {
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
				Collections.singletonMap(DecodeHintType.CHARACTER_SET, "utf-8")).getText();
	}
}
