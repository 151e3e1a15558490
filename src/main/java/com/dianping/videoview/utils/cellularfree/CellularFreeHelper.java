package com.dianping.videoview.utils.cellularfree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * The phone number checks of the carrier free-data service: a mainland mobile number has 11 digits
 * and starts with 1; the country code and separators are dropped.
 */
public class CellularFreeHelper {

    /** The number in the carrier's answer, without country code, spaces and dashes. */
    public static String resolvePhoneNumber(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String digits = value.replaceAll("[\\s-]", "");
        if (digits.startsWith("+86")) {
            digits = digits.substring(3);
        } else if (digits.startsWith("86") && digits.length() == 13) {
            digits = digits.substring(2);
        }
        return digits;
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        return phoneNumber != null && phoneNumber.matches("1\\d{10}");
    }

    /** The SIM's own number as the phone knows it (READ_PHONE_STATE is checked by the caller). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getLocalPhoneNumber(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            return resolvePhoneNumber(context, manager.getLine1Number());
        } catch (SecurityException e) {
            return null;
        }
    }
}
