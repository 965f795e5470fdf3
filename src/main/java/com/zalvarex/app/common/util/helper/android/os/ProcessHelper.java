/*
 * Ends the current app process by passing its own pid to Process.killProcess.
 */
package com.zalvarex.app.common.util.helper.android.os;

public class ProcessHelper {
	public static void killMyProcess() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
