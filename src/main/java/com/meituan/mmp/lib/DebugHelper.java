package com.meituan.mmp.lib;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.meituan.mmp.main.MMPEnvHelper;

/**
 * Debug switches of the mini-program container. The debug switch receiver and the debug screen
 * set them; they hold for the running process.
 */
public class DebugHelper {
    /** Whether the container runs in debug mode. */
    public static volatile boolean mmpDebug = false;
    /** Whether engines are preloaded while debugging; on unless a sender turns it off. */
    public static volatile boolean debugEnablePreload = true;
    /** The widget that the widget debug screen opens when it is given no url. */
    public static volatile String widgetDefaultUrl = "rideapp://rides.example/mmp?appId=YOUR_MMP_APP_ID";
    public static volatile boolean navigateInWidget = false;
    public static volatile boolean ignoreWidgetApiFail = false;
    public static volatile boolean keepCachedVersion = false;
    public static volatile boolean debugWebView = false;
    public static volatile boolean debugWebViewPersisted = false;
    public static volatile boolean debugV8 = false;
    public static volatile boolean replaceMmpSdk = false;
    public static volatile boolean forceSameLayerErrorDowngrade = false;
    /** Set once the map type was chosen on the debug screen rather than by the config. */
    public static volatile boolean mapTypeOverridden = false;
    /** Null while not chosen on the debug screen. */
    private static volatile Boolean useMtWebView;
    /** 1 forces multi-process on, 2 forces it off, 0 follows the online config. */
    private static volatile int multiProcessMode = 0;

    /**
     * Reads the switches that the debug screen keeps in the default preferences.
     */
    public static void init() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MMPEnvHelper.getContext());
        String url = sp.getString("debug_widget_default_url", null);
        if (!TextUtils.isEmpty(url)) {
            widgetDefaultUrl = url;
        }
        debugWebViewPersisted = sp.getBoolean("debug_webview", false);
        debugWebView = debugWebViewPersisted;
        debugV8 = sp.getBoolean("debug_v8", false);
        replaceMmpSdk = sp.getBoolean("debug_replace_mmp_sdk", false);
    }

    public static void setNavigateInWidget(boolean navigate) {
        navigateInWidget = navigate;
    }

    public static void setIgnoreWidgetApiFail(boolean ignore) {
        ignoreWidgetApiFail = ignore;
    }

    public static void setKeepCachedVersion(boolean keep) {
        keepCachedVersion = keep;
    }

    public static Boolean getUseMtWebView() {
        return useMtWebView;
    }

    public static void setUseMtWebView(boolean use) {
        useMtWebView = use;
    }

    public static int getMultiProcessMode() {
        return multiProcessMode;
    }

    public static void setMultiProcessMode(int mode) {
        multiProcessMode = mode;
    }
}
