/*
 * Converts lengths between density-independent pixels and physical pixels and scales font sizes,
 * reading the window's DisplayMetrics from DisplayMetricsHolder on each call rather than caching
 * them. Every method first asks PatchProxy.isSupport with the class-wide changeQuickRedirect and,
 * when it answers true, returns the value from PatchProxy.accessDispatch without running its own
 * body. doubleToDp narrows its argument and goes through dpToPx, and scaleFontDefault goes through
 * scaleFont with NaN, so those two follow whatever the methods they delegate to compute.
 */
package com.meituan.android.recce.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.meituan.android.recce.views.base.rn.uimanager.DisplayMetricsHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DimensionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static float dpToPx(float f) {
        Object[] objArr = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5495961)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5495961)).floatValue();
        }
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the result is f times the metrics' density;
        // for example 10 dp at density 3.0 gives 30 px.
        return TypedValue.applyDimension(1, f, DisplayMetricsHolder.getWindowDisplayMetrics());
    }

    public static float doubleToDp(double d) {
        Object[] objArr = {new Double(d)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11778874)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11778874)).floatValue();
        }
        // The double is narrowed to float and passed to dpToPx, so the result is in pixels: 2.5 at
        // density 2.0 gives 5.0.
        return dpToPx((float) d);
    }

    public static float pxToDp(float f) {
        Object[] objArr = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13498549)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13498549)).floatValue();
        }
        // Inverse of dpToPx: 30 px at density 3.0 gives 10 dp; a density of 0 yields Infinity or
        // NaN rather than an exception, since this is float division.
        return f / DisplayMetricsHolder.getWindowDisplayMetrics().density;
    }

    public static float scaleFont(float f, float f2) {
        Object[] objArr = {new Float(f), new Float(f2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11318554)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11318554)).floatValue();
        }
        DisplayMetrics windowDisplayMetrics = DisplayMetricsHolder.getWindowDisplayMetrics();
        float scaledDensity = windowDisplayMetrics.scaledDensity;
        float density = windowDisplayMetrics.density;
        // A multiplier in [1, scaledDensity / density) caps the font scale; anything else (including NaN) uses scaledDensity
        if (f2 >= 1.0f && f2 < scaledDensity / density) {
            // Worked case: density 2.0 and scaledDensity 3.0 give a cap of 1.5, so a multiplier of
            // 1.2 becomes 2.4 and a size of 10 returns 24 instead of 30.
            f2 *= density;
        } else {
            // Multipliers below 1, at or above the cap, or NaN fall back to the system font scale,
            // so 10 at scaledDensity 3.0 returns 30; if scaledDensity is not above density the
            // accepted range is empty and this branch is always taken.
            f2 = scaledDensity;
        }
        return f * f2;
    }

    public static float scaleFontDefault(float f) {
        Object[] objArr = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15853975)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15853975)).floatValue();
        }
        // NaN fails both comparisons in scaleFont's own body, so that body scales by scaledDensity
        // alone.
        return scaleFont(f, Float.NaN);
    }
}
