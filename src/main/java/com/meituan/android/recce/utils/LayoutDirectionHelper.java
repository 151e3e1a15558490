/*
 * Decides whether a Recce context lays out right to left, and reports it as a boolean, a text
 * label or a View layout-direction constant. A value from the context's business context takes
 * precedence when it is set; otherwise the default locale decides. The shared instance holds no
 * state.
 */
package com.meituan.android.recce.utils;

import android.content.Context;
import android.support.v4.text.TextUtilsCompat;
import android.view.View;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.context.RecceContext2;

import java.util.Locale;

/**
 * This is a helper class to tell if RTL is enabled or not.
 */
public class LayoutDirectionHelper {
    /**
     * Created lazily on the first getInstance call, with no locking.
     */
    public static LayoutDirectionHelper instance;
    public static final String DIRECTION_RTL = "RTL";
    public static final String DIRECTION_LTR = "LTR";

    public static LayoutDirectionHelper getInstance() {
        if (instance == null) {
            instance = new LayoutDirectionHelper();
        }
        return instance;
    }

    /**
     * A context that is not a RecceContext is always LTR. Otherwise the business context's
     * non-null getAllowOffline Boolean is returned directly as the RTL flag. Example: with that
     * value unset and an Arabic default locale, the result is true.
     */
    public boolean isRtl(Context context) {
        if (!(context instanceof RecceContext)) {
            return false;
        }
        RecceContext2 recceBusinessContext = ((RecceContext) context).getBusinessContext();
        if (recceBusinessContext != null && recceBusinessContext.getAllowOffline() != null) {
            return recceBusinessContext.getAllowOffline();
        }
        return isRtlLocale();
    }

    /**
     * Returns true for every context, including null.
     */
    public boolean isEnabled(Context context) {
        return true;
    }

    /**
     * get the direction text
     */
    public String getDirection(Context context) {
        return isRtl(context) ? DIRECTION_RTL : DIRECTION_LTR;
    }

    /**
     * get the direction code
     */
    public int getDirectionCode(Context context){
        return isRtl(context) ? View.LAYOUT_DIRECTION_RTL:View.LAYOUT_DIRECTION_LTR;
    }

    /**
     * Compares the layout direction that TextUtilsCompat derives from Locale.getDefault() with
     * RTL, so it follows the current device locale.
     */
    public final boolean isRtlLocale() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
