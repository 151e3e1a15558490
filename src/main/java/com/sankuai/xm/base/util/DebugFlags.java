package com.sankuai.xm.base.util;

import android.content.Context;

/**
 * Screen figures of the chat SDK's screens.
 */
public class DebugFlags {

    /** The width of the screen in pixels, 0 without a context. */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
