/*
 * Converts color strings to ARGB ints with fallbacks in place of exceptions, and reads or replaces
 * the alpha byte of an int color. The three string methods share one pattern: empty or null input
 * and any parse failure return a fallback, with the stack trace printed. The bit methods work on
 * the packed layout alpha << 24 | red << 16 | green << 8 | blue. Each method except getAlpha first
 * gives the Robust PatchProxy a chance to handle the call.
 */
package com.dianping.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ColorUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Valid means Color.parseColor accepts the string, e.g. "#RRGGBB", "#AARRGGBB" or one of its
     * named colors.
     */
    public static boolean isValidColor(String colorString) {
        Object[] objArr = {colorString};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 15423536)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 15423536)).booleanValue();
        } else if (TextUtils.isEmpty(colorString)) {
            return false;
        } else {
            try {
                Color.parseColor(colorString);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Returns 0 for empty or unparseable input, which is also what "#00000000" parses to, so
     * callers cannot tell a failure from that color.
     */
    public static int parseColor(String colorString) {
        Object[] objArr = {colorString};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 6303267)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 6303267)).intValue();
        } else if (TextUtils.isEmpty(colorString)) {
            return 0;
        } else {
            try {
                return Color.parseColor(colorString);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Like parseColor but lets the caller choose the fallback, so failure can be told apart from a
     * real color.
     */
    public static int parseColorOrDefault(String colorString, int defaultColor) {
        Object[] objArr = {colorString, Integer.valueOf(defaultColor)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 15727833)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 15727833)).intValue();
        } else if (TextUtils.isEmpty(colorString)) {
            return defaultColor;
        } else {
            try {
                return Color.parseColor(colorString);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultColor;
            }
        }
    }

    /**
     * Keeps the red, green and blue bytes and forces alpha to 0xFF (-16777216 is 0xFF000000); e.g.
     * 0x80123456 becomes 0xFF123456.
     */
    public static int toOpaqueColor(int color) {
        Object[] objArr = {Integer.valueOf(color)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 14155098)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 14155098)).intValue();
        } else {
            return ((((color >> 16) & 255) << 16) | -16777216 | (((color >> 8) & 255) << 8)) + (color & 255);
        }
    }

    /**
     * Alpha is a fraction in [0, 1]; values outside are clamped first, and the original alpha of
     * color is discarded.
     */
    public static int withAlpha(double alpha, int color) {
        Object[] objArr = {Double.valueOf(alpha), Integer.valueOf(color)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 16075411)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 16075411)).intValue();
        }
        if (alpha < 0.0d) {
            alpha = 0.0d;
        } else if (alpha > 1.0d) {
            alpha = 1.0d;
        }
        // 1.0 is special-cased because 256 * 1.0 = 256 would not fit in the alpha byte; otherwise
        // 0.5 gives (int) 128.0 = 0x80, and 0.999 gives 255.
        return (alpha == 1.0d ? -16777216 : ((int) (256.0d * alpha)) << 24) | (((color >> 16) & 255) << 16) | (((color >> 8) & 255) << 8) | (color & 255);
    }

    /**
     * Shifts the top byte down; the mask removes the sign extension of ">>", so 0x80000000 yields
     * 128 and not a negative value.
     */
    public static int getAlpha(int color) {
        return (color >> 24) & 255;
    }
}
