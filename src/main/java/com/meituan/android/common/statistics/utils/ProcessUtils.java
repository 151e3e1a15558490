/*
 * Decides whether the running process is the app's main process by comparing the process name
 * found through ActivityManager with the package name. Both answers are cached in volatile static
 * fields so later calls skip the lookup. isMainProcess calls getCurProcessName, which calls
 * getProcessNameFromAM. Each level returns early from its cache and takes its own lock only to
 * fill it. A missing context or an unresolved name makes isMainProcess answer true without
 * caching, so a later call with better input can still decide.
 */
package com.meituan.android.common.statistics.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.meituan.android.common.statistics.config.ConfigManager;

import java.util.List;

public class ProcessUtils {

    /**
     * Lock held while isMainProcess is first computed; outside it the volatile field is read
     * without locking.
     */
    public static Object checkLock = new Object();
    public static volatile Boolean isMainProcess;

    /**
     * 开启多进程
     */
    public static boolean supportMultiProcess(Context context) {
        // With no context to reach the config, multi-process support is assumed on.
        if (context == null) {
            return true;
        }

        return ConfigManager.getInstance(context).supportMultiProcess();
    }

    public static boolean isMainProcess(Context context) {
        if (isMainProcess != null) {
            return isMainProcess;
        }

        synchronized (checkLock) {
            if (context == null) {
                return true;
            }

            String contextName = context.getPackageName();
            String processName = getCurProcessName(context);

            if (processName == null || contextName == null) {
                return true;
            }

            // Only a resolved comparison is cached, and the match ignores case; e.g. process
            // "com.app:push" against package "com.app" yields false and stays false for every
            // later call.
            isMainProcess = processName.equalsIgnoreCase(contextName);
            return isMainProcess;
        }
    }

    /**
     * 缓存当前进程名
     */
    public static volatile String curProcessName = null;
    /**
     * 读取进程名的锁
     */
    public static Object readLock = new Object();

    public static String getCurProcessName(Context context) {
        // check cache
        if (curProcessName != null) {
            return curProcessName;
        }

        // A null lookup result is stored too, which leaves the cache empty so the next call
        // queries ActivityManager again.
        synchronized (readLock) {
            // read from AM and cache the result
            curProcessName = getProcessNameFromAM(context);
            return curProcessName;
        }
    }

    /**
     * 从AM中获取当前进程名
     *
     * @param context
     * @return
     */
    private static String getProcessNameFromAM(Context context) {

        if (context == null) {
            return null;
        }

        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
            if (appProcesses != null && appProcesses.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    // Returns the name of the entry whose pid equals this process's pid; an
                    // exception or no matching entry falls through to null.
                    if (appProcess != null && appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }

        return null;
    }
}
