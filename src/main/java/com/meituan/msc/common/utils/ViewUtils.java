/*
 * View helpers that read the default display's refresh rate and detach a view from its parent
 * ViewGroup.
 */
package com.meituan.msc.common.utils;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

public final class ViewUtils {

    /**
     * Returns the rate rounded to whole Hz, so 59.94 gives 60. Returns -1 when the context is
     * null, when there is no window manager or display, or when any Throwable is raised.
     */
    public static int getRefreshRate(Context context) {
        if (context == null) return -1;
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                if (display != null) {
                    float refreshRate = display.getRefreshRate();
                    return Math.round(refreshRate);
                }
            }
        } catch (Throwable t) {
            // ignore error
        }
        return -1;
    }

    /**
     * Returns the same view so calls can be chained. It is detached only when the parent is a
     * ViewGroup, and a null view throws.
     */
    public static View removeFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }
}
