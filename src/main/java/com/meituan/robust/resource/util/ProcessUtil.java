/*
 * Finds the name of the current process. It first looks in the activity manager's list of running
 * app processes, matching by pid, and falls back to this process's kernel command line.
 * isMainProcess compares that name with the package name.
 */
package com.meituan.robust.resource.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.util.List;

public class ProcessUtil {

    /**
     * The main process is the one named after the package.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        // A null process name never equals the package name, so a failed lookup counts as not the
        // main process; so does a secondary process such as pkg:push.
        return TextUtils.equals(context.getPackageName(), getProcessName(context));
    }

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        // Fall back to the kernel's name of this process.
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int len = in.read(buffer);
            int end = 0;
            // cmdline holds the arguments separated by NUL bytes, so the name is the bytes before
            // the first NUL. For example, "pkg:push\0" gives "pkg:push". Only the first 256 bytes
            // are read.
            while (end < len && buffer[end] != 0) {
                end++;
            }
            // When the read returns -1 or 0, end stays 0 and null is returned.
            return end > 0 ? new String(buffer, 0, end) : null;
        } catch (Throwable t) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
