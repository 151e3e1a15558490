package com.meituan.android.common.metricx.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The running processes of this app and whether any of them shows something to the user.
 */
public final class AppProcessUtils {

    private AppProcessUtils() {
    }

    public static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager == null ? null : manager.getRunningAppProcesses();
    }

    public static Set<String> getRunningProcessNames(Context context) {
        Set<String> names = new HashSet<>();
        List<ActivityManager.RunningAppProcessInfo> processes = getRunningProcesses(context);
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                names.add(process.processName);
            }
        }
        return names;
    }

    /**
     * True when no process of this app is in the foreground or visible. With no process list,
     * the app counts as in the background.
     */
    public static boolean isAllProcessBackground(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes = getRunningProcesses(context);
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                return false;
            }
        }
        return true;
    }
}
