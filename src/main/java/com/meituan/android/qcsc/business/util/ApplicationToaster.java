/*
 * A singleton, created on first use, that shows short toasts on the application context; it skips
 * an empty message or a missing app context.
 */
package com.meituan.android.qcsc.business.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows a toast on the application context, for when no live activity is at hand.
 */
public class ApplicationToaster {

    /**
     * volatile, together with the second check in getInstance, lets only one instance be built and
     * lets other threads see it fully constructed.
     */
    private static volatile ApplicationToaster sInstance;

    public static ApplicationToaster getInstance() {
        if (sInstance == null) {
            synchronized (ApplicationToaster.class) {
                if (sInstance == null) {
                    sInstance = new ApplicationToaster();
                }
            }
        }
        return sInstance;
    }

    public void show(String message) {
        Context context = QcscUtils.getAppContext();
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
