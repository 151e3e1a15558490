package com.meituan.android.mrn.router;

import android.app.Activity;

import com.meituan.android.qcsc.business.appstatus.AppStatusMonitor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The live screens of the app, oldest first (the last is the top one), held weakly: the app's
 * AppStatusMonitor follows them through the activity lifecycle, and this hands out a copy.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public List<WeakReference<Activity>> getActivities() {
        return new ArrayList<>(AppStatusMonitor.getInstance().activityStack);
    }

    public Activity getTopActivity() {
        return AppStatusMonitor.getInstance().getTopActivity();
    }
}
