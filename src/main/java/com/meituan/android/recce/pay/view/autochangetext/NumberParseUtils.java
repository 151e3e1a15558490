package com.meituan.android.recce.pay.view.autochangetext;

import android.text.TextUtils;

/**
 * Parses the string props of AutoChangeNumberView.
 */
public class NumberParseUtils {
    public static final float DEFAULT_DURATION = 450f;

    /**
     * "true" or "1" (any case, spaces trimmed) is true, anything else false.
     */
    public static boolean parseBoolean(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String trimmed = value.trim();
        return "true".equalsIgnoreCase(trimmed) || "1".equals(trimmed);
    }

    /**
     * A duration in ms; not a number or negative gives the default 450.
     */
    public static float parseDuration(String value) {
        if (TextUtils.isEmpty(value)) {
            return DEFAULT_DURATION;
        }
        try {
            float duration = Float.parseFloat(value.trim());
            return duration >= 0 ? duration : DEFAULT_DURATION;
        } catch (NumberFormatException e) {
            return DEFAULT_DURATION;
        }
    }
}
