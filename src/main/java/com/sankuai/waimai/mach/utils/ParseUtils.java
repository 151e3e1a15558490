/*
 * Parses a float leniently, trimming first, so " 3.5 " gives 3.5 and text Float.parseFloat rejects
 * gives 0.
 */
package com.sankuai.waimai.mach.utils;

import android.text.TextUtils;

public class ParseUtils {

    /**
     * 空串或非数字返回 0
     */
    public static float parseFloat(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
