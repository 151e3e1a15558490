package com.sankuai.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Facts about the app's processes: the current process name, whether it is the main process.
 */
public class ProcessUtils {

    public static volatile String currentProcessName;

    /** The name of the current process, read from the system once and then kept. */
    public static String getCurrentProcessName() {
        if (currentProcessName == null) {
            String name = null;
            if (Build.VERSION.SDK_INT >= 28) {
                name = Application.getProcessName();
            }
            if (TextUtils.isEmpty(name)) {
                name = readCmdline();
            }
            currentProcessName = name;
        }
        return currentProcessName;
    }

    public static String getCurrentProcessName(Context context) {
        String name = getCurrentProcessName();
        if (TextUtils.isEmpty(name) && context != null) {
            name = getProcessName(context);
            currentProcessName = name;
        }
        return name;
    }

    /** The name of the current process, asked from ActivityManager. */
    public static String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** The main process is the one named after the package. */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = getCurrentProcessName(context);
        return TextUtils.isEmpty(name) || TextUtils.equals(name, context.getPackageName());
    }

    /** Whether the main process of the app is running. */
    public static boolean isMainProcessAlive(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (TextUtils.equals(info.processName, context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean is64Bit() {
        if (Build.VERSION.SDK_INT >= 23) {
            return android.os.Process.is64Bit();
        }
        return System.getProperty("os.arch", "").contains("64");
    }

    private static String readCmdline() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/self/cmdline"), "UTF-8"));
            // The arguments are separated by NUL characters; the first one is the process name.
            String line = reader.readLine();
            if (line == null) {
                return null;
            }
            int end = line.indexOf('\u0000');
            return (end >= 0 ? line.substring(0, end) : line).trim();
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }
}
