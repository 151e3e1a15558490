package com.meituan.passport.handler.resume;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.passport.utils.ToastHelper;

/**
 * Shows the server's message of an error that a resume step could not resume.
 */
public class ResumeToaster {

    /**
     * The message of the error of that code, or the network error without one; the caller is on
     * the main thread. The source tells which step showed it (1: the recommend page's).
     */
    public static void show(Activity activity, int code, String message, int source) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String text = TextUtils.isEmpty(message)
                ? activity.getString(com.meituan.passport.R.string.passport_network_error) : message;
        ToastHelper.makeToast(activity, text).show();
    }
}
