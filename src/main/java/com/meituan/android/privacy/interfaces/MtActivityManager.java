package com.meituan.android.privacy.interfaces;

import android.app.ActivityManager;

import java.util.List;

/**
 * The ActivityManager queries that go through the privacy layer.
 */
public interface MtActivityManager {

    List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses();

    List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum);

    List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum);
}
