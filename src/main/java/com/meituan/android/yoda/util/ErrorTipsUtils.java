package com.meituan.android.yoda.util;

/**
 * The tips the checks' pages show for their errors.
 */
public class ErrorTipsUtils {

    /** The page's own wording of a tip. */
    public static String getDefaultErrorTips(int stringRes) {
        return ActivityUtils.getString(stringRes);
    }
}
