/*
 * Caches the default display's pixel width, height and density in static fields, filling them
 * lazily through initMetrics when a getter finds its field unset and a Context is supplied. The
 * width and height getters return cached pixels, the Dp variants divide those by the cached
 * density, and getDensity reports -1 when no density was ever obtained. Once filled, the fields
 * are not refreshed by the getters, so later display changes are only picked up if initMetrics is
 * called again.
 */
package com.meituan.android.recce.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScreenUtils {
    /**
     * 0 means not yet measured; if the display really reports 0, every getter call runs
     * initMetrics again.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * Null until initMetrics succeeds; getDensity checks this field, not the width, to decide
     * whether to initialize.
     */
    public static Float density = null;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getScreenWidth(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11814982)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11814982)).intValue();
        }
        // With a null context nothing is read and the cached value, possibly still 0, is returned.
        if (screenWidth == 0 && context != null) {
            initMetrics(context);
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14507229)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14507229)).intValue();
        }
        if (screenHeight == 0 && context != null) {
            initMetrics(context);
        }
        return screenHeight;
    }

    public static int getScreenWidthDp(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11410210)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11410210)).intValue();
        }
        if (screenWidth == 0 && context != null) {
            initMetrics(context);
        }
        // Example: 1080 px at density 3.0 gives 360 dp, truncated toward zero; if density is still
        // null, because the context was null or initMetrics failed, unboxing it throws
        // NullPointerException.
        return (int) (((float) screenWidth) / density.floatValue());
    }

    public static int getScreenHeightDp(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9999997)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9999997)).intValue();
        }
        if (screenHeight == 0 && context != null) {
            initMetrics(context);
        }
        // Same truncating division as getScreenWidthDp, e.g. 2340 px at density 3.0 gives 780 dp.
        return (int) (((float) screenHeight) / density.floatValue());
    }

    public static float getDensity(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 586941)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 586941)).floatValue();
        } else if (density == null && context != null) {
            initMetrics(context);
        }
        Float f = density;
        if (f != null) {
            return f.floatValue();
        }
        // -1 stands for no density available, after either a null context or a failed initMetrics.
        return -1.0f;
    }

    public static void initMetrics(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1061804)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1061804);
        } else if (context != null) {
            try {
                LogUtil2.log("screen utils init!");
                // getMetrics fills this object in place, and the three fields are assigned only
                // after it returns, so a failure leaves the previous values untouched.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
                screenHeight = displayMetrics.heightPixels;
                screenWidth = displayMetrics.widthPixels;
                density = Float.valueOf(displayMetrics.density);
            } catch (Throwable th) {
                // Any Throwable, such as a null window service, is logged with its stack trace
                // instead of propagating, so callers keep seeing the old or default values.
                Logan.w("ScreenUtils init crash! " + LogUtil2.stackTraceOf(th), 3, new String[]{"Recce-Android"});
            }
        }
    }
}
