package com.meituan.mtwebkit;

import android.os.SystemClock;

import com.meituan.mtwebkit.internal.MTWebViewManager;
import com.meituan.mtwebkit.internal.TraceAnalyzer;
import com.meituan.mtwebkit.internal.preload.PreloadState;

/**
 * Makes the kernel's provider and preloads it. This build carries no kernel package of its own:
 * the provider stands for the system WebView pages render in, and a preload ends as soon as the
 * provider is had, telling the waiting listeners its result.
 */
public final class MTWebViewFactory {
    public static final int PRELOAD_RESULT_FAIL = 1;
    public static final int PRELOAD_RESULT_SUCCESS = 2;
    private static final Object PROVIDER = new Object();

    private MTWebViewFactory() {
    }

    public static Object getProvider() {
        return PROVIDER;
    }

    /**
     * Preloads the kernel at an opportunity; the preload state is closed afterwards, so later
     * listeners get the stored result at once.
     */
    public static void preload(int opportunity) {
        PreloadState state = PreloadState.getInstance();
        state.setTimestamp(SystemClock.uptimeMillis());
        int result = getProvider() != null ? PRELOAD_RESULT_SUCCESS : PRELOAD_RESULT_FAIL;
        TraceAnalyzer.log("MTWebViewFactory", "preload at opportunity " + opportunity + ", result " + result);
        MTWebViewManager.setPreloadResult(result);
        state.setClosed(true);
        state.notifyListeners(result);
    }
}
