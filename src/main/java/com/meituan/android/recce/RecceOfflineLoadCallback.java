/*
 * Load callback limited to the library group that adds a hook for loading an offline bundle with
 * its config entry; the inherited onLoadStart is marked deprecated here.
 */
package com.meituan.android.recce;

import android.support.annotation.RestrictTo;

import com.meituan.android.recce.offline.ResourceOrigin;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface RecceOfflineLoadCallback extends RecceLoadCallback {
    void loadOfflineBundle(String bundleName, String bundleVersion, ResourceOrigin.ConfigEntry configEntry);

    @Override // com.meituan.android.recce.RecceLoadCallback
    @Deprecated
    void onLoadStart(String bundleName, String bundleVersion);
}
