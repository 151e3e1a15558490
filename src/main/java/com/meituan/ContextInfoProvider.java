/*
 * Names the running process by finding this process's id among the running app processes; the
 * package name is the fallback.
 */
package com.meituan;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Names the running context: the primary name is the process's name, the secondary one the app's
 * package.
 */
public class ContextInfoProvider {

    public String primary;
    public String secondary;

    /**
     * secondary is set first and primary starts as a copy of it. If the service or the list is
     * missing, no pid matches, or any step throws, both names stay the package name.
     */
    public void init(Context context) {
        secondary = context.getPackageName();
        primary = secondary;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        primary = info.processName;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public String getPrimary() {
        return primary;
    }

    public String getSecondary() {
        return secondary;
    }
}
