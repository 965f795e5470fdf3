/*
 * Runs a start-up smoke test. It builds the first-run agreement screen with the launcher intent
 * and follows its first-time button to the main screen. It then walks each tab of the main pager,
 * printing each tab's title and fragment class, and asserts there are four tabs.
 */
package com.zalvarex.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.login.ProtocolActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric (README: "Run the app"): launches the manifest's launcher
 * activity against the stub server, enters as a visitor and reports the screens it reaches.
 */
public class StartApp extends AppTestBase {

	@Test
	public void run() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		System.out.println("start: " + launch.getComponent().getClassName() + " (server " + URL + ")");
		// The launcher's class name is only printed; the screen built is always ProtocolActivity,
		// fed the launcher intent.
		ProtocolActivity start = Robolectric.buildActivity(ProtocolActivity.class, launch).setup().get();
		MainActivity main = open(start, R.id.zalvarex_protocol_firsttime, MainActivity.class);
		// A condition that already holds makes waitFor pump the main looper once, so the work
		// posted during start-up runs before the pager is read.
		waitFor(() -> true);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager_main);
		System.out.println("reached: " + main.getClass().getName() + ", tabs:");
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i);
			// Pumping once after each page switch lets that tab's fragment be created before the
			// adapter is asked for it.
			waitFor(() -> true);
			System.out.println("  " + i + ": " + pager.getAdapter().getPageTitle(i) + " "
					+ ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass().getSimpleName());
		}
		assertEquals(4, pager.getAdapter().getCount());
	}
}
