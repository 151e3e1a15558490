/*
 * Caches the display's pixel width, pixel height and density in static fields, filled by
 * loadMetrics from the WindowManager's default display. A getter calls loadMetrics only when its
 * value is still unset and a non-null context is given; width and height treat 0 as unset and
 * density treats null as unset, and one load fills all three. The dp getters divide the cached
 * pixel size by the cached density and truncate the result. Cached values are never reloaded by
 * the getters, so later display changes show only after loadMetrics is called again.
 */
package com.meituan.android.neohybrid.protocol.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScreenUtils {
    /**
     * Stays 0 until loadMetrics runs, and 0 is the marker for not yet loaded.
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Boxed so null can mean not yet loaded.
     */
    public static Float density;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取屏幕宽度
     * 像素
     */
    public static int getScreenWidth(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = ScreenUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5225909)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, 5225909);
        }
        // With a null context and nothing cached, 0 is returned.
        if (screenWidth == 0 && context != null) {
            loadMetrics(context);
        }
        return screenWidth;
    }

    /**
     * 获取屏幕宽度
     * dp
     */
    public static int getScreenWidthDp(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = ScreenUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4507553)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, 4507553);
        }
        if (screenWidth == 0 && context != null) {
            loadMetrics(context);
        }
        // For example 1080 px at density 2.75 is 392.7, which the cast truncates to 392.
        return (int) (screenWidth / density);
    }

    /**
     * 获取屏幕高度
     * 像素
     */
    public static int getScreenHeight(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = ScreenUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2916714)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, 2916714);
        }
        if (screenHeight == 0 && context != null) {
            loadMetrics(context);
        }
        return screenHeight;
    }

    /**
     * 获取屏幕高度
     * dp
     */
    public static int getScreenHeightDp(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = ScreenUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3279079)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, 3279079);
        }
        if (screenHeight == 0 && context != null) {
            loadMetrics(context);
        }
        return (int) (screenHeight / density);
    }

    /**
     * 获取屏幕密度
     */
    public static float getDensity(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = ScreenUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9031233)) {
            return (Float) PatchProxy.accessDispatch(args, null, redirect, 9031233);
        }
        if (density == null && context != null) {
            loadMetrics(context);
        }

        // -1f means no density could be loaded, as with a null context before any load.
        return density == null ? -1f : density.floatValue();
    }

    /**
     * 加载屏幕参数
     */
    public static void loadMetrics(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = ScreenUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15973619)) {
            PatchProxy.accessDispatch(args, null, redirect, 15973619);
            return;
        }
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            // All three cached fields are written together from this single DisplayMetrics.
            wm.getDefaultDisplay().getMetrics(outMetrics);
            screenHeight = outMetrics.heightPixels;
            screenWidth = outMetrics.widthPixels;
            density = outMetrics.density;
        }
    }
}
