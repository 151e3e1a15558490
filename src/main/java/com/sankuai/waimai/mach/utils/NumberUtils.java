/*
 * Turns template strings into floats, pixel sizes and colors, falling back to 0 or transparent
 * instead of throwing.
 */
package com.sankuai.waimai.mach.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;

/**
 * 模板中数值、尺寸和颜色的解析
 */
public class NumberUtils {

    /**
     * 去掉单位后的数值；非数字返回 0
     */
    public static float parseFloat(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        String number = value.trim();
        // Only one lowercase suffix is stripped: "12dp" becomes "12", while "12PX" or "12sp" is
        // left as is and parses to 0.
        if (number.endsWith("px") || number.endsWith("dp")) {
            number = number.substring(0, number.length() - 2);
        }
        return ParseUtils.parseFloat(number);
    }

    /**
     * 视图阴影（elevation）自 API 21 起可用
     */
    public static boolean supportsElevation() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 模板尺寸（以 dp 计，可带 "px"/"dp" 单位）换算为像素
     */
    public static float parseDimension(String value) {
        // A px suffix is scaled like dp, so "10px" and "10dp" both give 20 at density 2; system
        // display metrics are used, not an activity's.
        return parseFloat(value) * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * "#RRGGBB"、"#AARRGGBB" 或颜色名；无法解析时为透明
     */
    public static int parseColor(String value) {
        if (TextUtils.isEmpty(value)) {
            return Color.TRANSPARENT;
        }
        try {
            // Short forms such as "#FFF" make Color.parseColor throw, and so give transparent.
            return Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
