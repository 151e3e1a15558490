/*
 * Resolves three colors from an optional CustomColorInfo and stores them in static fields, which
 * the getters then return. All three colors follow the same rule. A non-empty string is parsed
 * with Color.parseColor. A null info, an empty string or an unparsable string falls back to a
 * resource color, and a parse failure is also logged. setCustomColors has to run before the
 * getters, which otherwise return 0.
 */
package com.meituan.android.identifycardrecognizer.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.meituan.android.identifycardrecognizer.R;
import com.meituan.android.identifycardrecognizer.bean.CustomColorInfo;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CustomColorUtils {
    /**
     * Static ints start at 0, which as an ARGB value is fully transparent black. A field stays at
     * 0 if context is null and no valid string is given.
     */
    public static int commonColorValue;
    public static int demoCheckedColorValue;
    public static int demoFaultColorValue;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setCustomColors(Context context, CustomColorInfo customColorInfo) {
        if (PatchProxy.isSupport(new Object[]{context, customColorInfo}, null, changeQuickRedirect, 1142098)) {
            PatchProxy.accessDispatch(new Object[]{context, customColorInfo}, null, changeQuickRedirect, 1142098);
            return;
        }
        // Worked cases: "#FF0000" parses to 0xFFFF0000, "red" parses as a named color, and
        // "FF0000" without the '#' throws and takes the fallback.
        if (customColorInfo != null && !TextUtils.isEmpty(customColorInfo.getCommonColor())) {
            try {
                commonColorValue = Color.parseColor(customColorInfo.getCommonColor());
            } catch (IllegalArgumentException e) {
                // With a null context the field keeps its previous value, so a failed parse on a
                // later call leaves the earlier color in place.
                if (context != null) {
                    commonColorValue = context.getResources().getColor(R.color.identifycard_recognizer_color_default);
                }
                PayLogger.error("CustomColorUtils_setCustomColors_commonColor", e.getMessage());
            }
        } else {
            if (context != null) {
                commonColorValue = context.getResources().getColor(R.color.identifycard_recognizer_color_default);
            }
        }

        // Same rule as the common color, using the positive demo resource as the default.
        if (customColorInfo != null && !TextUtils.isEmpty(customColorInfo.getDemoCheckedColor())) {
            try {
                demoCheckedColorValue = Color.parseColor(customColorInfo.getDemoCheckedColor());
            } catch (IllegalArgumentException e) {
                if (context != null) {
                    demoCheckedColorValue = context.getResources().getColor(R.color.identifycard_recognizer_color_demo_positive);
                }
                PayLogger.error("CustomColorUtils_setCustomColors_demoCheckedColor", e.getMessage());
            }
        } else {
            if (context != null) {
                demoCheckedColorValue = context.getResources().getColor(R.color.identifycard_recognizer_color_demo_positive);
            }
        }

        // Same rule again, using the negative demo resource as the default.
        if (customColorInfo != null && !TextUtils.isEmpty(customColorInfo.getDemoFaultColor())) {
            try {
                demoFaultColorValue = Color.parseColor(customColorInfo.getDemoFaultColor());
            } catch (IllegalArgumentException e) {
                if (context != null) {
                    demoFaultColorValue = context.getResources().getColor(R.color.identifycard_recognizer_color_demo_negative);
                }
                PayLogger.error("CustomColorUtils_setCustomColors_demoFaultColor", e.getMessage());
            }
        } else {
            if (context != null) {
                demoFaultColorValue = context.getResources().getColor(R.color.identifycard_recognizer_color_demo_negative);
            }
        }
    }

    /**
     * The getters do no lookup of their own; each returns whatever the last setCustomColors call
     * stored.
     */
    public static int getCommonColor() {
        return commonColorValue;
    }

    public static int getDemoCheckedColor() {
        return demoCheckedColorValue;
    }

    public static int getDemoFaultColor() {
        return demoFaultColorValue;
    }
}
