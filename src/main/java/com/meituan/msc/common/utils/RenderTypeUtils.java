package com.meituan.msc.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.AppConfigModule;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.reporter.ReporterLogger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * Screen sizes and window helpers of the container's screens: sizes in pixels of the host's
 * display, the screenshot of a screen and the switch of a translucent window to an opaque one.
 */
public class RenderTypeUtils {
    public static final String TAG = "RenderTypeUtils";

    /**
     * Told of the screenshot once it is taken; onFailed when the screen could not be drawn.
     */
    public interface ScreenCaptureCallback {
        void onSuccess(Bitmap bitmap);

        void onFailed();
    }

    /**
     * Whether the app's config draws the page (path without query) in a web view; false when no
     * config module serves the app.
     */
    public static boolean isWebViewRender(AppEngine engine, String pagePath) {
        AppConfigModule config = engine.getAppConfigModule();
        return config != null && config.getRendererTypeForPage(pagePath) == RendererType.WEBVIEW;
    }

    /**
     * The container screen created last; its display gives the sizes below while it lives.
     */
    public static volatile WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static void initActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public static DisplayMetrics getDisplayMetrics() {
        Activity activity = currentActivity.get();
        Context context = activity != null ? activity : MSCEnvHelper.getContext();
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    /**
     * The sizes below are read from this screen's display from now on.
     */
    public static void updateDisplayMetrics(Activity activity) {
        initActivity(activity);
    }

    /**
     * The height of the screen's window, 0 before it is laid out.
     */
    public static int getActivityHeight(Activity activity) {
        return activity.getWindow().getDecorView().getHeight();
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context != null ? context.getResources().getDisplayMetrics().widthPixels : getDisplayMetrics().widthPixels;
    }

    public static int dp2px(float dp) {
        return Math.round(dp * getDisplayMetrics().density);
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * A screen that is gone, closing or not yet laid out gives no screenshot.
     */
    public static boolean shouldSkipCapture(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Draws the window of the activity into a bitmap of its size.
     */
    public static void captureActivityScreen(Activity activity, ScreenCaptureCallback callback) {
        View decorView = activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
        if (decorView == null || decorView.getWidth() <= 0 || decorView.getHeight() <= 0) {
            callback.onFailed();
            return;
        }
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
            decorView.draw(new Canvas(bitmap));
        } catch (Throwable e) {
            ReporterLogger.error(TAG, "captureActivityScreen", e);
            callback.onFailed();
            return;
        }
        callback.onSuccess(bitmap);
    }

    /**
     * Lays the window out again (after the screenshot took the place of the screen behind it).
     */
    public static void updateWindow(Activity activity, Window window) {
        if (window != null) {
            window.getDecorView().requestLayout();
        }
    }

    /**
     * Turns the translucent window of the activity opaque (the platform's hidden
     * Activity.convertFromTranslucent); the screen behind is no longer drawn.
     */
    public static void convertFromTranslucent(Activity activity) {
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable e) {
            ReporterLogger.error(TAG, "convertFromTranslucent", e);
        }
    }
}
