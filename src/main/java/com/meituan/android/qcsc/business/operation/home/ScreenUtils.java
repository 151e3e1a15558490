package com.meituan.android.qcsc.business.operation.home;

import android.content.Context;

/**
 * Sizes of the home pop-up's pages, worked out from the screen.
 */
public class ScreenUtils {

    /**
     * The screen's width and height in pixels.
     */
    public static int[] getScreenSize(Context context) {
        return new int[]{com.meituan.android.qcsc.util.ScreenUtils.getScreenWidth(context),
                com.meituan.android.qcsc.util.ScreenUtils.getScreenHeight(context)};
    }

    /**
     * Left, top, right and bottom padding of the coupon list on its background picture, which
     * spans the screen's width: the coupons sit below the picture's heading, a third of the width
     * down, inset a twelfth of the width at the sides and the bottom.
     */
    public static int[] getCouponPadding(Context context) {
        int width = com.meituan.android.qcsc.util.ScreenUtils.getScreenWidth(context);
        int side = width / 12;
        return new int[]{side, width / 3, side, side};
    }
}
