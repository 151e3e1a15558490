/*
 * Implements ResultService over an Activity: success and failure each set the activity result with
 * the given intent and finish it, and load success is reported to the router's activity trace.
 */
package com.meituan.android.pay.common.component.container.service;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.payrouter.remake.router.manager.RouterManager;

/**
 * 如果在Activity基础上扩展收银台，可提供对应的ResultService实现。
 */
public class ActivityPayContainerService implements ResultService {
    public Activity activity;

    public ActivityPayContainerService(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void finishWithSuccess(Intent intent) {
        // A null activity turns every callback into a no-op.
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onLoadSuccess(Intent intent) {
        // The intent is not used here; only the trace is notified.
        if (activity != null) {
            RouterManager
                    .activityTrace(activity)
                    .notifyLoadSuccess("Pay-Container load success");
        }
    }

    @Override
    public void finishWithFailure(Intent intent) {
        if (activity != null) {
            // Failure is reported with the custom code 703710 rather than a standard Activity
            // result, so the caller has to check for that exact code.
            activity.setResult(703710, intent);
            activity.finish();
        }
    }
}
