package com.meituan.msi.util;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.msi.MsiBuildConfig;

/**
 * Text helpers for msi's logs: exceptions as one line, permission lists as a key, the SDK version.
 */
public class ExceptionUtils {

    /** "where: the exception" for the log. */
    public static String formatException(String where, Throwable e) {
        return where + ": " + e;
    }

    public static String toLogMessage(String where, Throwable e) {
        return formatException(where, e);
    }

    /** The strings joined with commas, in their order. */
    public static String join(String[] values) {
        return values == null ? "" : TextUtils.join(",", values);
    }

    /** The version of msi in this app. */
    public static String getMtSdkVersion(Context context) {
        return MsiBuildConfig.VERSION_NAME;
    }

    /** The number in the text, or defaultValue when the text is empty or not a number. */
    public static float toFloat(String value, float defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The whole number in the text, or defaultValue when the text is empty or not a number. */
    public static int toInt(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
