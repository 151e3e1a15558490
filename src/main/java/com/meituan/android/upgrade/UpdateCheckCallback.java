package com.meituan.android.upgrade;

import com.meituan.android.uptodate.model.VersionInfo;

/**
 * Result of UpgradeManager's update check.
 */
public interface UpdateCheckCallback {
    /** The check got versionInfo from the server; fromCache tells it was the cached answer. */
    void onSuccess(VersionInfo versionInfo, boolean fromCache);

    /** The check failed. */
    void onFailure(UpdateCheckException exception);

    /** The check found no newer version than versionInfo. */
    void onNoUpdate(VersionInfo versionInfo);
}
