/*
 * Finds the current process's name by matching this pid against the processes the ActivityManager
 * reports, falling back to the package name.
 */
package com.sankuai.meituan.dev.horn.processes;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * The name of the process the dev tools run in.
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    /**
     * The name of this process ("" when unknown).
     */
    public static String getProcessName(Context context) {
        // With no context there is no package name to fall back on, so the result is "".
        if (context == null) {
            return "";
        }
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // Reached when the lookup throws, returns no list or has no entry for this pid; the
        // package name is the main process's default name.
        return context.getPackageName();
    }
}
