package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew;

import android.content.Context;

/**
 * Sizes of the preview's car list.
 */
public class DisplayUtils {
    /** The least height of a car cell, in dp. */
    public static final int CELL_HEIGHT_DP = 51;

    /**
     * How many recommended cars fit in a quarter of the screen's height: two to four.
     */
    public static int calcMaxRecommendCount(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int screenHeightDp = (int) (context.getResources().getDisplayMetrics().heightPixels / density);
        return Math.max(2, Math.min(4, screenHeightDp / 4 / CELL_HEIGHT_DP));
    }

    /**
     * The screen's class by its height: 1 (up to 640dp), 2 (720dp), 3 (800dp), 4 (taller).
     */
    public static int getScreenType(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int screenHeightDp = (int) (context.getResources().getDisplayMetrics().heightPixels / density);
        if (screenHeightDp <= 640) {
            return 1;
        } else if (screenHeightDp <= 720) {
            return 2;
        } else if (screenHeightDp <= 800) {
            return 3;
        }
        return 4;
    }
}
