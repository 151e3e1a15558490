package com.meituan.passport.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.sankuai.meituan.android.ui.widget.Snackbar;
import com.sankuai.meituan.android.ui.widget.d;

/**
 * Shows passport's toasts, only while the screen that asks is still there.
 */
public class ToastHelper {

    public static void show(Fragment fragment, Activity activity, String message) {
        if (fragment == null || !fragment.isAdded() || activity == null || activity.isFinishing()) {
            return;
        }
        makeToast(activity, message).show();
    }

    public static Toast makeToast(Context context, String message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * A short snackbar of the message on the screen, or null when the screen is gone.
     */
    public static d build(Activity activity, String message) {
        return activity == null || activity.isFinishing() ? null : new d(activity, message, Snackbar.LENGTH_SHORT);
    }
}
