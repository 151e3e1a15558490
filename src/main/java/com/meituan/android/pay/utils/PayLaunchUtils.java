package com.meituan.android.pay.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.paybase.utils.Base64Utils;
import com.meituan.android.paybase.utils.JsonHelper;
import com.meituan.android.paybase.utils.PayLogger;

import java.util.Map;

/**
 * Opens the pay screens of the app by their URIs, for a result; the quick pay's pay screen by the
 * pay's params.
 */
public final class PayLaunchUtils {

    public static final String EXTRA_KEY = "pay_key";

    private PayLaunchUtils() {
    }

    public static void startPayActivity(Activity activity, String url, int requestCode) {
        start(activity, url, requestCode);
    }

    public static void startCashierActivity(Activity activity, String url, int requestCode) {
        start(activity, url, requestCode);
    }

    /**
     * The quick pay's url (the gohellopay answer's) is the pay's params, a JSON object in Base64:
     * the pay screen opens with each of them as its extra ("launch_url", "trans_id", ...). A url
     * that is not such an object opens nothing.
     */
    public static void startQuickPayActivity(Activity activity, String url, String key, int requestCode) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, PayActivity.class);
        try {
            for (Map.Entry<String, String> param : JsonHelper.parse(new String(Base64Utils.decode(url))).toStringMap().entrySet()) {
                intent.putExtra(param.getKey(), param.getValue());
            }
        } catch (RuntimeException e) {
            PayLogger.error("PayLaunchUtils_startQuickPayActivity", e.getMessage());
            return;
        }
        intent.putExtra(EXTRA_KEY, key);
        activity.startActivityForResult(intent, requestCode);
    }

    private static void start(Activity activity, String url, int requestCode) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(activity.getPackageName());
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            PayLogger.error("PayLaunchUtils_start", e.getMessage());
        }
    }
}
