/*
 * Opens the app's own screens by URI for a result. Each public method hands its arguments to
 * start, which builds a view intent for the URI, attaches the key under EXTRA_KEY when one is
 * given, and launches it; a null activity or empty URL does nothing.
 */
package com.meituan.android.pay.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paybase.utils.PayLogger;

/**
 * Opens the pay screens of the app by their URIs, for a result.
 */
public final class PayLaunchUtils {

    public static final String EXTRA_KEY = "pay_key";

    private PayLaunchUtils() {
    }

    public static void startPayActivity(Activity activity, String url, int requestCode) {
        start(activity, url, null, requestCode);
    }

    public static void startCashierActivity(Activity activity, String url, int requestCode) {
        start(activity, url, null, requestCode);
    }

    public static void startQuickPayActivity(Activity activity, String url, String key, int requestCode) {
        start(activity, url, key, requestCode);
    }

    private static void start(Activity activity, String url, String key, int requestCode) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Pinning the package keeps any other app from answering the URI.
        intent.setPackage(activity.getPackageName());
        if (key != null) {
            intent.putExtra(EXTRA_KEY, key);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            PayLogger.error("PayLaunchUtils_start", e.getMessage());
        }
    }
}
