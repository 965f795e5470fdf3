/*
 * Builds a share dialog for the given activity from the text, image URL and link, and shows it at
 * once.
 */
package com.zalvarex.app.data.utils;

import android.app.Activity;
import android.app.Dialog;

import com.zalvarex.app.framework.ShareDialog;

public class ShareUtil {


    public static void ShowShareDialog(Activity activity, String text, String shareImgUrl, String link) {
        ShareDialog.Builder builder = new ShareDialog.Builder(activity);
        Dialog dialog = builder.create(text, shareImgUrl, link);
        dialog.show();
    }
}
