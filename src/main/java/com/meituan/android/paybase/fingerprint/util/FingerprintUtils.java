package com.meituan.android.paybase.fingerprint.util;

import android.content.Context;

import com.meituan.android.pay.base.context.ServiceLocator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fingerprint parameters a pay request carries: the kind the device supports and, for the
 * password-free pay, the device's fingerprint state as a JSON object.
 */
public final class FingerprintUtils {

    private FingerprintUtils() {
    }

    /**
     * The kind of fingerprint of the app's device ({@link FingerprintTypeHelper}: 0 none, 1 the
     * system's).
     */
    public static int getFingerprintType() {
        return FingerprintTypeHelper.getSupportFingerType(ServiceLocator.getContext());
    }

    /**
     * The kind of fingerprint and whether the hardware is there, with the caller's scene.
     */
    public static String getFingerprintInfo(Context context, String scene) {
        JSONObject info = new JSONObject();
        try {
            info.put("type", FingerprintTypeHelper.getSupportFingerType(context));
            info.put("hardware", FingerprintHardwareHelper.isHardwareDetected(context) ? "1" : "0");
            info.put("scene", scene);
        } catch (JSONException e) {
            return "";
        }
        return info.toString();
    }
}
