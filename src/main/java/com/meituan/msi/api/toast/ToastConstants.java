/*
 * Shared constants for toast and loading display: position, gravity and alignment keywords, icon
 * names, and fixed size and timing values.
 */
package com.meituan.msi.api.toast;

import com.meituan.robust.ChangeQuickRedirect;

public class ToastConstants {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String POSITION_LEFT = "left";
    /**
     * GRAVITY_TOP, ALIGN_TOP and POSITION_TOP are all "top", so comparing strings cannot tell them
     * apart.
     */
    public static final String GRAVITY_TOP = "top";
    public static final String ALIGN_TOP = "top";

    public static final String POSITION_TOP = "top";
    public static final String POSITION_BOTTOM = "bottom";
    public static final String POSITION_CENTER = "center";
    /**
     * Same string as POSITION_CENTER, so either constant matches "center".
     */
    public static final String GRAVITY_CENTER = "center";


    public static final String ICON_NONE = "none";
    public static final String ICON_SUCCESS = "success";
    public static final String ICON_LOADING = "loading";

    public static final int LOADING_TYPE = 2;
    public static final float TEXT_SIZE = 14;
    public static final int DURATION = 300;
    public static final int MAX_WIDTH = 110;


}
