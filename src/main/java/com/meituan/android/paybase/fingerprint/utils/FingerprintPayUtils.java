package com.meituan.android.paybase.fingerprint.utils;

import android.content.Context;
import com.meituan.android.paybase.fingerprint.util.FingerprintHardwareHelper;
import com.meituan.android.paybase.fingerprint.util.FingerprintTypeHelper;
import com.meituan.android.pay.base.context.ServiceLocator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fingerprint payment on this device: whether it can be offered, and the device's fingerprint
 * facts that a pay request sends along.
 */
public final class FingerprintPayUtils {

    private FingerprintPayUtils() {
    }

    /** Whether the device has fingerprint hardware that a payment can be verified with. */
    public static boolean isSupported() {
        return FingerprintHardwareHelper.isHardwareDetected(ServiceLocator.getContext());
    }

    /** The device's fingerprint facts as JSON: the hardware ("1"/"0") and the fingerprint type. */
    public static String getFingerprintInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("has_touchid", FingerprintHardwareHelper.hasTouchId());
            info.put("finger_type", FingerprintTypeHelper.getSupportFingerType(ServiceLocator.getContext()));
        } catch (JSONException e) {
            return null;
        }
        return info.toString();
    }

    /**
     * Drops what the device keeps of the user's fingerprint pay once it is switched off. Nothing in
     * this build keeps any on the device (fingerprint pay is read from the hardware each time), so
     * there is nothing to drop.
     */
    public static void clearLocalFingerprintSettings(Context context, String userId) {
    }
}
