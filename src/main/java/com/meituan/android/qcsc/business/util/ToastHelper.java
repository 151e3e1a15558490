/*
 * Process-wide toast entry point held in a lazily loaded holder class. showToast uses the activity
 * set by setActivity, or falls back to AppStatusMonitor's current activity, and shows the text
 * only when IntentUtils.isActivityAlive accepts that activity. Without clearActivity, the stored
 * activity keeps taking precedence.
 */
package com.meituan.android.qcsc.business.util;

import android.app.Activity;

import com.meituan.android.qcsc.business.appstatus.AppStatusMonitor;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;

public class ToastHelper {
    public Activity activity;

    public static class InstanceHolder {
        public static ToastHelper INSTANCE = new ToastHelper();

        public static ToastHelper getInstance() {
            return INSTANCE;
        }
    }

    public static ToastHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void clearActivity() {
        if (activity != null) {
            activity = null;
        }
    }

    public void showToast(String content) {
        // Reading the field once into a local means a concurrent clearActivity cannot change the
        // activity between the checks and the call.
        Activity activity = this.activity;
        if (activity == null) {
            activity = AppStatusMonitor.getInstance().getCurrentActivity();
        }
        if (IntentUtils.isActivityAlive(activity)) {
            ToastUtils.showText(activity, content);
        }
    }
}
