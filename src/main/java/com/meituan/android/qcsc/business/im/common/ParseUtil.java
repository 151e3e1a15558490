/*
 * Lenient string-to-number helpers. Each method parses with the matching JDK method. On null,
 * empty or unparseable input it falls back to 0, or false for getBoolean. Parse exceptions are
 * reported to ErrorLogger with the class name and method signature. Callers cannot tell a parsed
 * "0" from a failed parse, since both return 0.
 */
package com.meituan.android.qcsc.business.im.common;

import android.text.TextUtils;

import com.meituan.qcs.android.app.log.ErrorLogger;

public class ParseUtil {

    public static int getInt(String intStr) {
        int mIntValue = 0;
        // Null or empty input returns 0 without any report. Integer.parseInt does not trim
        // whitespace, so " 12" fails and yields 0. "2147483648" also yields 0, because it
        // overflows int.
        if (!TextUtils.isEmpty(intStr)) {
            try {
                mIntValue = Integer.parseInt(intStr);
            } catch (NumberFormatException e) {
                ErrorLogger.Instance.reportException(e,
                        "com.meituan.android.qcsc.business.im.common.ParseUtil",
                        "com.meituan.android.qcsc.business.im.common.ParseUtil.getInt(java.lang.String)");
            }
        }
        return mIntValue;
    }

    public static boolean getBoolean(String str) {
        boolean isYesOrNo = false;
        if (!TextUtils.isEmpty(str)) {
            try {
                // Only "true" in any letter case gives true; "yes", "1" or "true " with a trailing
                // space all give false.
                isYesOrNo = Boolean.parseBoolean(str);
            } catch (NumberFormatException e) {
                ErrorLogger.Instance.reportException(e,
                        "com.meituan.android.qcsc.business.im.common.ParseUtil",
                        "com.meituan.android.qcsc.business.im.common.ParseUtil.getBoolean(java.lang.String)");
            }
        }
        return isYesOrNo;
    }

    public static double getDouble(String doubleStr) {
        double mDoubleValue = 0;
        if (!TextUtils.isEmpty(doubleStr)) {
            try {
                // Unlike the integer parsers, Double.parseDouble trims surrounding whitespace, so
                // " 1.5 " gives 1.5; "NaN" and "Infinity" are accepted and returned as those
                // values.
                mDoubleValue = Double.parseDouble(doubleStr);
            } catch (NumberFormatException e) {
                ErrorLogger.Instance.reportException(e,
                        "com.meituan.android.qcsc.business.im.common.ParseUtil",
                        "com.meituan.android.qcsc.business.im.common.ParseUtil.getDouble(java.lang.String)");
            }
        }
        return mDoubleValue;
    }

    public static short getShort(String shortStr) {
        short mShortValue = 0;
        if (!TextUtils.isEmpty(shortStr)) {
            try {
                // Values outside -32768 to 32767, such as "40000", throw and fall back to 0 after
                // a report.
                mShortValue = Short.parseShort(shortStr);
            } catch (NumberFormatException e) {
                ErrorLogger.Instance.reportException(e,
                        "com.meituan.android.qcsc.business.im.common.ParseUtil",
                        "com.meituan.android.qcsc.business.im.common.ParseUtil.getShort(java.lang.String)");
            }
        }
        return mShortValue;
    }

    public static long getLong(String longStr) {
        long mLongValue = 0L;
        if (!TextUtils.isEmpty(longStr)) {
            try {
                // "9223372036854775808" is beyond long range and returns 0L after a report; a
                // suffix as in "5L" also fails.
                mLongValue = Long.parseLong(longStr);
            } catch (NumberFormatException e) {
                ErrorLogger.Instance.reportException(e,
                        "com.meituan.android.qcsc.business.im.common.ParseUtil",
                        "com.meituan.android.qcsc.business.im.common.ParseUtil.getLong(java.lang.String)");
            }
        }
        return mLongValue;
    }
}
