/*
 * Plain holder of toast sizing, spacing and alpha values; only the height is final.
 */
package com.meituan.qcs.uicomponents.widgets.toast;

public class ToastDimens {
    public static final float TOAST_HEIGHT = 48f;
    public static int SPACING_SMALL = 13;
    public static int SPACING_MEDIUM = 15;
    public static int ALPHA_MAX = 235;
    public static int ALPHA_MID = 190;
}
