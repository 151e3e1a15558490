package com.meituan.android.common.unionid.oneid.util;

import android.content.Context;
import android.provider.Settings;

/**
 * App-wide state the id layer reads: whether the app is in the foreground.
 */
public class AppUtil {
    public static volatile boolean isForeground;

    public static void setIsForeground(boolean foreground) {
        isForeground = foreground;
    }

    public static boolean isForeground() {
        return isForeground;
    }

    /**
     * The device's android id, null when it can't be read.
     */
    public static String getAndroidId(Context context) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * True when the given time (ms) lies before today's midnight, that is on an earlier day.
     */
    public static boolean checkOverdue(long time) {
        java.util.Calendar midnight = java.util.Calendar.getInstance();
        midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
        midnight.set(java.util.Calendar.MINUTE, 0);
        midnight.set(java.util.Calendar.SECOND, 0);
        midnight.set(java.util.Calendar.MILLISECOND, 0);
        return time < midnight.getTimeInMillis();
    }

    /**
     * The device's serial, "" when it can't be read.
     */
    @SuppressWarnings("deprecation")
    public static String getSerial(Context context) {
        try {
            String serial = android.os.Build.SERIAL;
            return serial == null ? "" : serial;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The wifi MAC address, "" when it can't be read.
     */
    public static String getWifiMac(Context context) {
        try {
            android.net.wifi.WifiManager manager = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (manager != null && manager.getConnectionInfo() != null && manager.getConnectionInfo().getMacAddress() != null) {
                return manager.getConnectionInfo().getMacAddress();
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * The IMEI of the first SIM slot, "" when it can't be read (no phone, no permission).
     */
    @SuppressWarnings("MissingPermission")
    public static String getIMEI1(Context context) {
        try {
            android.telephony.TelephonyManager manager = (android.telephony.TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null && manager.getImei(0) != null) {
                return manager.getImei(0);
            }
        } catch (Exception e) {
        }
        return "";
    }
}
