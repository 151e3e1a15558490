/*
 * Receives bundle load events: start with bundle name and version, progress counts, success, or an
 * error message.
 */
package com.meituan.android.recce;

public interface RecceLoadCallback {
    void onLoadError(String errorMessage);

    void onLoadStart(String bundleName, String bundleVersion);

    void onLoadSuccess();

    void onProgress(int progress, int total);
}
