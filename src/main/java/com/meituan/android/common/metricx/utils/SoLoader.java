package com.meituan.android.common.metricx.utils;

/**
 * Loads a native library by name or by file path and tells the callback how it went.
 */
public final class SoLoader {

    public interface Callback {
        void onSuccess();

        void onFailed(String reason);
    }

    public static void load(String soPath, Callback callback) {
        try {
            if (soPath != null && soPath.indexOf('/') >= 0) {
                System.load(soPath);
            } else {
                System.loadLibrary(soPath);
            }
        } catch (Throwable e) {
            if (callback != null) {
                callback.onFailed("load " + soPath + " failed: " + e.getMessage());
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
