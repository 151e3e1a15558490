/*
 * Reads display metrics for screen width and dp conversion; dpToPx and dp2px share one path and
 * give the same result.
 */
package com.meituan.msi.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.meituan.msi.MsiEnvironment;

/**
 * Screen sizes and dp conversion.
 */
public class DisplayUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // A null context falls back to the msi environment's context, which dp2px always uses.
        return (context != null ? context : MsiEnvironment.getContext()).getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /** The pixels of dp density-independent pixels, rounded. */
    public static int dp2px(float dp) {
        return Math.round(dp * getDisplayMetrics(null).density);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }
}
