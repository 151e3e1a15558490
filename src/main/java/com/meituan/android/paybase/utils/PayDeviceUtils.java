package com.meituan.android.paybase.utils;

import android.content.Context;
import android.os.Build;

import com.meituan.android.paybase.config.PayConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device facts that the pay requests carry.
 */
public final class PayDeviceUtils {

    private PayDeviceUtils() {
    }

    /**
     * Whether the device can verify a payment by fingerprint (its fingerprint hardware).
     */
    public static boolean isSupported() {
        return com.meituan.android.paybase.fingerprint.utils.FingerprintPayUtils.isSupported();
    }

    /**
     * The device as a JSON object: the host's device id, the model and the system version.
     */
    public static String getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("device_id", PayConfig.getProvider().getDeviceId());
            info.put("model", Build.MODEL);
            info.put("os_version", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            PayLogger.error("PayDeviceUtils_getDeviceInfo", e.getMessage());
        }
        return info.toString();
    }
}
