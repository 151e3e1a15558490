package com.meituan.android.uitool.biz.uitest.utils;

import android.app.Application;
import android.util.DisplayMetrics;

import com.meituan.android.uitool.utils.ActivityUtils;

/**
 * Shows the app's pages as on a screen UiTestUtils.getPixel() pixels wide: start scales the
 * density of the app's display metrics by screen width / that width, stop puts the original
 * density back. Pages laid out after start use the new density.
 */
public class UiTestManager {

    private static boolean started;
    private static float originalDensity;
    private static float originalScaledDensity;
    private static int originalDensityDpi;

    public static boolean isStarted() {
        return started;
    }

    public static void start() {
        DisplayMetrics metrics = metrics();
        if (metrics == null) {
            return;
        }
        if (!started) {
            originalDensity = metrics.density;
            originalScaledDensity = metrics.scaledDensity;
            originalDensityDpi = metrics.densityDpi;
        }
        float scale = (float) metrics.widthPixels / UiTestUtils.getPixel();
        metrics.density = originalDensity * scale;
        metrics.scaledDensity = originalScaledDensity * scale;
        metrics.densityDpi = (int) (originalDensityDpi * scale);
        started = true;
    }

    public static void stop() {
        DisplayMetrics metrics = metrics();
        if (!started || metrics == null) {
            return;
        }
        metrics.density = originalDensity;
        metrics.scaledDensity = originalScaledDensity;
        metrics.densityDpi = originalDensityDpi;
        started = false;
    }

    private static DisplayMetrics metrics() {
        Application app = (Application) ActivityUtils.getAppContext();
        return app == null ? null : app.getResources().getDisplayMetrics();
    }
}
