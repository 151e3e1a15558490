package com.sankuai.meituan.android.knb;

import android.os.Build;
import android.webkit.WebView;

import java.util.Map;

/**
 * Process-wide switches of the web container.
 */
public final class KNBWebManager {

    public static volatile boolean debugMode;

    public static volatile IEnvironment environment;
    public static volatile KNBInitCallback initCallback;
    public static volatile com.sankuai.meituan.android.knb.listener.OnAnalyzeParamsListener analyzeParamsListener;

    /**
     * What the host app tells the web container about itself.
     */
    public interface IEnvironment {
        String getKNBAppId();

        Map<String, String> getAppInfoExtras();

        String getCityId();

        String getCityName();

        String getDeviceLevel();

        String getFingerprint();

        String getUserId();

        String getUserToken();

        boolean geolocationEnable();

        String getChannel();

        String getDeviceId();

        String getIMEI();

        String getLat();

        String getLng();

        String getLocateCityId();

        String getLocateCityName();

        String getMac();

        String getUUID();

        String getWebviewUri();
    }

    private KNBWebManager() {
    }

    /**
     * Turns web content debugging on or off.
     */
    public static void enableDebugMode(boolean enable) {
        debugMode = enable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                WebView.setWebContentsDebuggingEnabled(enable);
            } catch (Throwable ignored) {
            }
        }
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isDebug() {
        return debugMode;
    }

    public static void setAnalyzeParamsListener(com.sankuai.meituan.android.knb.listener.OnAnalyzeParamsListener listener) {
        analyzeParamsListener = listener;
    }

    /**
     * The listener the host set, or null before it has set one.
     */
    public static com.sankuai.meituan.android.knb.listener.OnAnalyzeParamsListener getAnalyzeParamsListener() {
        return analyzeParamsListener;
    }

    public static void setEnvironment(IEnvironment env) {
        environment = env;
    }

    /**
     * The environment the host set, or null before it has set one.
     */
    public static IEnvironment getEnvironment() {
        return environment;
    }

    /** Runs once, when the bridge is first needed; the caller clears it after running it. */
    public static void setInitCallback(KNBInitCallback callback) {
        initCallback = callback;
    }

    public static KNBInitCallback getInitCallback() {
        return initCallback;
    }
}
