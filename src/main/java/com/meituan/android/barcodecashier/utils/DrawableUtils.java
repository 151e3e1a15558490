package com.meituan.android.barcodecashier.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.meituan.android.paymentchannel.utils.AppInstallUtils;

/**
 * Helpers of the bar-code screens: rounded backgrounds, dimensions, and which wallets can pay.
 */
public final class DrawableUtils {

    /** The wallets the bar-code page may offer when installed: bit 1 WeChat, bit 2 Alipay. */
    public static final int APP_WECHAT = 1;
    public static final int APP_ALIPAY = 2;

    private DrawableUtils() {
    }

    /** The wallets installed on the device, as the bits above (the bit values are guessed). */
    public static int getInstalledApps(Context context) {
        int apps = 0;
        if (AppInstallUtils.isInstalled(context, "com.tencent.mm")) {
            apps |= APP_WECHAT;
        }
        if (AppInstallUtils.isInstalled(context, "com.eg.android.AlipayGphone")) {
            apps |= APP_ALIPAY;
        }
        return apps;
    }

    /** A pill-shaped background: radius half the height, filled, with a stroke of the given width. */
    public static GradientDrawable createDrawable(int height, int fillColor, int strokeColor, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(height / 2f);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public static int getDimensionPixelSize(Context context, int dimen) {
        return context.getResources().getDimensionPixelSize(dimen);
    }
}
