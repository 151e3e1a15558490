/*
 * Decides whether the calling process is the app's main process. It finds this process's name
 * among the running processes that ActivityManager reports and compares it with the package name.
 * isMainProcess passes its own pid to getProcessName. Each method first offers its arguments to
 * PatchProxy; when a redirect is supported, it returns the dispatched result instead.
 */
package com.meituan.android.common.mtguard.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MTGUtils {
    /**
     * Shared by both methods' PatchProxy checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否主进程
    */
    public static boolean isMainProcess(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "97c54681c7c0a5dfb16b65bd27255ad0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "97c54681c7c0a5dfb16b65bd27255ad0")).booleanValue();
        }
        String mainProcName = getProcessName(context, android.os.Process.myPid());
        // An unknown name, for example when no running entry has this pid, counts as not main.
        if (TextUtils.isEmpty(mainProcName)) {
            return false;
        }
        String packageName = context.getApplicationContext().getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // The main process is named exactly after the package, so a process named "pkg:remote"
        // returns false.
        return packageName.equals(mainProcName);
    }

    /**
     * 获取进程名
    */
    public static String getProcessName(Context context, int pid) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(pid)}, null, changeQuickRedirect, true, "5177bb23ba8ab23b0116d0260c22cc5f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Integer(pid)}, null, changeQuickRedirect, true, "5177bb23ba8ab23b0116d0260c22cc5f");
        } else if (context == null) {
            return null;
        } else {
            // "activity" is the ActivityManager service name; any null along the lookup yields
            // null.
            ActivityManager am = (ActivityManager) context.getSystemService("activity");
            if (am == null) {
                return null;
            }
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            if (runningAppProcesses == null) {
                return null;
            }
            // The first entry with a matching pid wins, and no match returns null.
            for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcesses) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
            return null;
        }
    }
}
