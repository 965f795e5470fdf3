/*
 * Shows a non-cancelable connection-failure alert whose exit and retry buttons report to one
 * shared click listener.
 */
package com.zalvarex.app.common.http.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zalvarex.app.R;

public final class HttpDialog {

	public static final void showRetryDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
		// With a null activity, nothing is shown.
		if (activity != null) {
			AlertDialog dialog = new AlertDialog.Builder(activity).create();
			dialog.setCancelable(false);
			dialog.setTitle(activity.getResources().getString(R.string.failedToConnect));
			dialog.setMessage(message);
			// Both buttons go to the same listener, which tells them apart by its which argument,
			// BUTTON_NEGATIVE or BUTTON_POSITIVE.
			if (listener != null) {
				dialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getResources().getString(R.string.exit), listener);
				dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getResources().getString(R.string.retry), listener);
			}
			dialog.show();
		}
	}
	
	
}
