/*
 * Fetches the ActivityManager and checks whether a given package owns the top activity of the most
 * recent task.
 */
package com.zalvarex.app.common.util.helper.android.app;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * ActivityManager帮助类
 */
public class ActivityManagerHelper {

    /**
     * 获取{@link ActivityManager}
     *
     * @param context
     */
    public static ActivityManager getActivityManager(Context context) {
        // The instanceof check turns a missing or unexpected service into null instead of a
        // ClassCastException.
        Object firewall = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (firewall instanceof ActivityManager) {
            firewall = (ActivityManager) firewall;
        } else {
            firewall = null;
        }
        return (ActivityManager) firewall;
    }

    /**
     * 应用程序是否正在运行
     *
     * @param context
     * @return
     */
    public static boolean isRunning(String packageName, Context context) {

        ActivityManager am = getActivityManager(context);
        if (am != null) {
            // Only one task is requested, so only the foreground task is compared. A package that
            // is running only in the background gives false.
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            if (list.size() > 0) {
                ComponentName cn = list.get(0).topActivity;
                String currentPackageName = cn.getPackageName();
                if (packageName.equals(currentPackageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
