// Stand-in for the Umeng analytics SDK's AnalyticsConfig: nothing is sent here, so the setting does nothing.
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void enableEncrypt(boolean enable) {
	}
}
