/*
 * Looks up the default display's refresh rate on every call, without caching, so a changed display
 * mode is picked up; with no context, window manager or display it returns DEFAULT_REFRESH_RATE.
 */
package com.meituan.metrics.sampler;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.meituan.android.common.metricx.helpers.ContextProvider;

/**
 * Facts the samplers share: the refresh rate of the default display (60 when it can't be read).
 */
public class SamplerCenter {

    public static final int DEFAULT_REFRESH_RATE = 60;

    private static final SamplerCenter INSTANCE = new SamplerCenter();

    public static SamplerCenter getInstance() {
        return INSTANCE;
    }

    public int getRefreshRate() {
        Context context = ContextProvider.getInstance().getContext();
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm == null ? null : wm.getDefaultDisplay();
            // Rates under 1 also fall back to 60; others are rounded, e.g. 59.94 gives 60 and 90.0
            // gives 90.
            if (display != null && display.getRefreshRate() >= 1) {
                return Math.round(display.getRefreshRate());
            }
        }
        return DEFAULT_REFRESH_RATE;
    }
}
