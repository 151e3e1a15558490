package com.meituan.android.common.dfp.collector.util;

import java.net.URLEncoder;

public class StringEncoder {

    /**
     * The text made safe for a form or query value; "unknown" for null text or when it can't be
     * encoded.
     */
    public static String encode(String text) {
        if (text == null) {
            return "unknown";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return "unknown";
        }
    }
}
