/*
 * Holds two process-wide static caches. getMemoryInfo and setMemoryInfo share memoryInfo and its
 * uptime timestamp, so a value from either method stays in use until it is a second old.
 * setExitInfo and getExitInfo share a pid and its ApplicationExitInfo, and the info is returned
 * only for that pid.
 */
package com.meituan.metrics.common;

import android.app.ApplicationExitInfo;
import android.os.Debug;
import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Caches the process memory info (refreshed at most once per second) and the last application exit info.
 */
public class ProcessStateCache {
    // Hot-patch hook: when a patch is installed, calls are dispatched to it instead
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Debug.MemoryInfo memoryInfo;
    /**
     * Milliseconds from SystemClock.uptimeMillis, so time spent in deep sleep does not count
     * toward the one-second age.
     */
    public static long memoryInfoTime;

    /**
     * -1 matches no real pid, so getExitInfo returns null until setExitInfo has been called.
     */
    public static int exitPid = -1;
    public static ApplicationExitInfo exitInfo;

    public static int exitReasonCode = -1;
    public static int exitImportance = -1;
    public static int exitStatusCode = -1;
    public static int exitTimestampIndex = -1;
    public static long lastExitTime;

    public static Debug.MemoryInfo getMemoryInfo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 503356)) {
            return (Debug.MemoryInfo) PatchProxy.accessDispatch(args, null, redirect, 503356);
        }
        long current = SystemClock.uptimeMillis();
        // Example: with data stored at 4500 ms, a call at 5200 returns the cached object, while a
        // call at 5600 refreshes it.
        if (memoryInfo == null || current - memoryInfoTime >= 1000L) {
            if (memoryInfo == null) {
                memoryInfo = new Debug.MemoryInfo();
            }
            // The same object is refilled in place, so a reference returned earlier also shows the
            // new values.
            Debug.getMemoryInfo(memoryInfo);
            memoryInfoTime = current;
        }
        return memoryInfo;
    }


    public static void setMemoryInfo(Debug.MemoryInfo newMemoryInfo) {
        Object[] args = {newMemoryInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1929248)) {
            PatchProxy.accessDispatch(args, null, redirect, 1929248);
            return;
        }
        memoryInfo = newMemoryInfo;
        // Resetting the time means the supplied object is returned unchanged for the next second.
        memoryInfoTime = SystemClock.uptimeMillis();
    }

    public static void setExitInfo(int pid, ApplicationExitInfo info) {
        exitPid = pid;
        exitInfo = info;
    }

    public static ApplicationExitInfo getExitInfo(int pid) {
        Object[] args = {new Integer(pid)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12836356)) {
            return (ApplicationExitInfo) PatchProxy.accessDispatch(args, null, redirect, 12836356);
        }
        if (exitPid == pid) {
            return exitInfo;
        }
        return null;
    }

    public static ProcessStateCache getInstance() {
        return null;
    }
}
