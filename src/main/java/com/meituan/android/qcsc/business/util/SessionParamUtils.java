/*
 * Holds the entry channel, entry URL and session id in static fields shared across the process,
 * and combines them with order and city state into the common parameter map. The fields start
 * empty and are filled either by setSessionInfo or by handleIntentChannel reading a launch deep
 * link. buildCommonParams only reads them, so its values reflect whichever of those two ran last.
 */
package com.meituan.android.qcsc.business.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.time.SntpClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the entry channel and session id and builds the common params.
 */
public class SessionParamUtils {
    public static String qcsChannel = "";
    public static String sessionId = "";
    public static String entryUrl = "";

    public static String buildSessionId(Context context) {
        // Appends the SNTP time in milliseconds to the device id, so ids differ between devices
        // and over time.
        return DeviceUtils.getDeviceId(context) + SntpClock.currentTimeMillis();
    }

    public static Map<String, Object> buildCommonParams() {
        Map<String, Object> params = new HashMap<>();
        String orderId = OrderCenter.getInstance().getCurrentOrderId();
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderid", orderId);
        }
        CityInfo2 city = CityHolder.getInstance().getSubmitOrderCityOrDefault();
        if (city != null) {
            params.put("cityid", city.getCityId());
        }
        params.put("minaName", CommonUtils.getCustomTag());
        params.put("platform", "android");
        params.put("qcsEntry", CommonUtils.getMmpTag());
        // The main app gets the session fields and any other host gets client and NTP timestamps
        // instead, never both sets.
        if (CommonUtils.isMainApp()) {
            params.put("qcsChannel", qcsChannel);
            params.put("URL", entryUrl);
            params.put("sessionId", sessionId);
        } else {
            params.put("clienttime", System.currentTimeMillis());
            params.put("ntptime", SntpClock.currentTimeMillis());
        }
        return params;
    }

    public static void handleActivityLaunch(Context context, @Nullable Map<String, Object> extraInfo) {
        // Only an Activity carries a launch intent; any other context is ignored.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            handleIntentChannel(activity.getApplicationContext(), activity.getIntent());
        }
    }

    public static void setSessionInfo(Context context, String chan, String url) {
        // An empty channel leaves the channel, URL and session id untouched; otherwise all three
        // are replaced together with a freshly built session id.
        if (TextUtils.isEmpty(chan)) {
            return;
        }
        qcsChannel = chan;
        entryUrl = url;
        sessionId = buildSessionId(context);
        ChannelUtils.setVisitChannel(context, chan);
    }

    public static void handleIntentChannel(Context context, Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        Uri data = intent.getData();
        String path = data.getPath();
        // Only the home and order paths count as entries. A non-empty qcs_channel restarts the
        // session and clears the custom tag, and the visit channel is passed on for both paths
        // even when the parameter is missing.
        if ("/cab/home".equals(path) || "/cab/order".equals(path)) {
            String chan = data.getQueryParameter("qcs_channel");
            if (!TextUtils.isEmpty(chan)) {
                qcsChannel = chan;
                entryUrl = data.toString();
                sessionId = buildSessionId(context);
                CommonUtils.setCustomTag("");
            }
            ChannelUtils.setVisitChannel(context, chan);
        }
    }
}
