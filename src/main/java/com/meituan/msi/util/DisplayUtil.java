package com.meituan.msi.util;

/**
 * dp conversion for msi's dialogs.
 */
public class DisplayUtil {

    public static int dpToPx(float dp) {
        return DisplayUtils.dp2px(dp);
    }
}
