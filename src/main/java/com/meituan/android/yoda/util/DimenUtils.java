package com.meituan.android.yoda.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Converts sizes to pixels and reads resources through the app context.
 */
public class DimenUtils {

    public static float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ActivityUtils.context().getResources().getDisplayMetrics());
    }

    public static int dpToPx(float dp) {
        return (int) (dp2px(dp) + 0.5f);
    }

    public static float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, ActivityUtils.context().getResources().getDisplayMetrics());
    }

    public static int spToPx(float sp) {
        return (int) (sp2px(sp) + 0.5f);
    }

    public static int getColor(int colorRes) {
        return ActivityUtils.getColor(colorRes);
    }

    /**
     * Whether a view's layout gives it no background of its own, so it takes the screens' one.
     */
    public static boolean needsDefaultBackground(Context context, AttributeSet attrs) {
        return attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null;
    }

    /** Whether the text is made of digits only (and not empty). */
    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String getString(int stringRes) {
        return ActivityUtils.getString(stringRes);
    }
}
