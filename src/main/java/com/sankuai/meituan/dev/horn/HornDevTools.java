package com.sankuai.meituan.dev.horn;

import android.app.Activity;
import android.content.Context;

import com.sankuai.meituan.dev.horn.view.HornFloatingWindow;

/**
 * Ties a dev-tools screen to the floating ball: while the ball is on, it is taken down while the
 * screen shows, and the app context is kept for the tools.
 */
public final class HornDevTools {

    public static volatile Context appContext;

    private HornDevTools() {
    }

    public static void attach(Activity activity) {
        if (activity == null) {
            return;
        }
        appContext = activity.getApplicationContext();
        if (HornFloatingWindow.isShown) {
            HornFloatingWindow.hide(activity, Boolean.TRUE);
        }
    }
}
