package com.zalvarex.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.os.Looper;

import com.easemob.chat.EMChatManager;
import com.zalvarex.app.common.bean.RequestJson;
import com.zalvarex.app.common.http.helper.VolleyHelper;
import com.zalvarex.app.common.util.helper.android.CUIDUtil;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.framework.SplashActivity;
import com.zalvarex.app.module.login.LoginActivity;
import com.zalvarex.stub.StubServer;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
		JSONObject row = post(RequestJson.LoginJson(phone, pwd, device(), "", "")).getJSONArray("outdata").getJSONObject(0);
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
		((EditText) login.findViewById(R.id.user_accounts)).setText(phone);
		((EditText) login.findViewById(R.id.user_password)).setText(pwd);
		login.findViewById(R.id.zalvarex_login_btn).performClick();
		Intent splash = next(login, SplashActivity.class);
		SplashActivity s = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		return Robolectric.buildActivity(MainActivity.class, next(s, MainActivity.class)).setup().get();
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
}
