/*
 * Converts a color string to an ARGB int using Color.parseColor; parse failures are reported and
 * logged instead of thrown.
 */
package com.meituan.android.qcsc.business.util;

import android.graphics.Color;

import com.meituan.qcs.android.app.log.ErrorLogger;

public class ColorUtils2 {
    public static int parseColor(String colorString) {
        try {
            return Color.parseColor(colorString);
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            ErrorLogger.Instance.reportException(e, "com.meituan.android.qcsc.business.util.ColorUtils", "com.meituan.android.qcsc.business.util.ColorUtils.parseColor(java.lang.String)");
            QcscLogUtil.logWithExtra("color", "color_parse_error", "颜色解析错误", QcscLogUtil.stackTraceToString(e));
            // 0 is also what a fully transparent black such as #00000000 parses to, so callers
            // cannot tell a failure from that color.
            return 0;
        }
    }
}
