/*
 * Shows a login prompt to a user without an account when a feature is blocked, using SimpleDialog
 * with replaced button listeners. Both variants turn off outside-touch cancel, so only a button or
 * the back key closes the prompt. Confirming always opens LoginActivity and then closes existing
 * screens. The two overloads differ in which screens they close and, in the second, in what cancel
 * does.
 */
package com.zalvarex.app.data.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalvarex.app.R;
import com.zalvarex.app.application.ICheckApplication;
import com.zalvarex.app.framework.MainActivity;
import com.zalvarex.app.module.commodity.scan.QrcodeeActivity;
import com.zalvarex.app.module.login.LoginActivity;

import java.util.List;

public class VistorUtils {

    /**
     * Cancel keeps SimpleDialog's default of just cancelling; only the confirm listener is
     * replaced.
     */
    public static void startLogin(final Context mContext, final Activity activity) {
        final SimpleDialog simDialog = new SimpleDialog(mContext,
                R.style.NoTitleDialog, "未能使用该功能", "您现在是游客身份，是否登录爱查账号使用完整功能？",
                mContext.getResources().getString(R.string.cancel), "切换登录");
        simDialog.setCanceledOnTouchOutside(false);
        simDialog.show();
        simDialog.getDialogCertain().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                mContext,
                                LoginActivity.class);
                        mContext.startActivity(intent);
                        List<Activity> activities = ICheckApplication.activities;
                        // After the login screen has been started, walks the shared activity list
                        // from the last entry to the first, finishing and printing each one.
                        for (int i = activities.size() - 1; i >= 0; i--) {
                            activities.get(i).finish();
                            System.out.println(activities.get(i) + "---finish");
                        }
                        simDialog.cancel();
                    }
                });
    }

    /**
     * Meant for a scan flow: scanType is carried back to the scanner if the user declines.
     */
    public static void startLogin(final Context mContext, final Activity activity, final int scanType) {
        final SimpleDialog simDialog = new SimpleDialog(mContext,
                R.style.NoTitleDialog, "此功能未解锁", "请登录爱查账号解锁此功能", mContext.getResources()
                .getString(R.string.cancel), mContext.getResources().getString(
                R.string.certain));
        simDialog.setCanceledOnTouchOutside(false);
        simDialog.show();
        simDialog.getDialogCertain().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(
                                mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                        // Finishes the calling screen when one is given, and the main screen if
                        // its static instance is set.
                        if (activity != null) {
                            activity.finish();
                        }
                        if(MainActivity.instance != null){
                            MainActivity.instance.finish();
                        }
                        simDialog.cancel();
                    }
                });
        // Cancel needs a non-null activity: it finishes that activity and starts a new
        // QrcodeeActivity with Scan_TYPE set to scanType, with no transition animation.
        simDialog.getDialogCancel().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                activity.finish();
                Intent intents = new Intent(
                        mContext, QrcodeeActivity.class);
                intents.putExtra("Scan_TYPE", scanType);
                activity.startActivity(intents);
                activity.overridePendingTransition(0, 0);
                simDialog.cancel();
            }
        });
    }
}
