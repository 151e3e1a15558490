package com.meituan.msc.uimanager;

import android.content.res.Resources;

import com.meituan.msc.jse.bridge.Dynamic;

/**
 * Converts between dp and screen pixels with the density of the device.
 */
public class PixelUtil {

    public static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Rounded to the nearest whole pixel.
     */
    public static int dpToPx(double dp) {
        return Math.round((float) (dp * density()));
    }

    public static float toPixelFromDIP(float dp) {
        return dp * density();
    }

    public static float toPixelFromDIP(double dp) {
        return toPixelFromDIP((float) dp);
    }

    public static float pxToDp(float px) {
        return px / density();
    }

    /**
     * A length the script sent; NaN when it sent none.
     */
    public static float toFloat(Dynamic value) {
        return value == null || value.isNull() ? Float.NaN : (float) value.asDouble();
    }
}
