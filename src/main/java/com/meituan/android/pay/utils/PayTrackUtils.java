package com.meituan.android.pay.utils;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.pay.common.analyse.PayAnalytics;
import com.meituan.android.paybase.utils.ActivityUtils2;
import com.meituan.android.paybase.utils.MapBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * The native pay's tracking codes, sent as custom events.
 */
public final class PayTrackUtils {

    private PayTrackUtils() {
    }

    /** A step of the pay reached the code, in the scene (with its values; null for none). */
    public static void trackCode(Context context, int code, String scene, Map<String, Object> values) {
        HashMap<String, Object> all = new HashMap<>();
        if (values != null) {
            all.putAll(values);
        }
        all.put("code", code);
        all.put("mtpay_scene", scene);
        PayAnalytics.logCustom("mtpay_track_code", all);
    }

    /** The event happened with the code. */
    public static void trackEvent(String event, int code) {
        PayAnalytics.logCustom(event, new MapBuilder().put("code", code).build());
    }

    /** The page of the screen gave way to another, for the reason the type tells. */
    public static void trackDegrade(Activity activity, int type) {
        PayAnalytics.logCustom("mtpay_degrade", new MapBuilder().put("type", type)
                .put("page", ActivityUtils2.getPageName(activity)).build());
    }
}
