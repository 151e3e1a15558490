package com.meituan.android.upgrade;

import com.meituan.android.uptodate.model.VersionInfo;

/**
 * Result of UpgradeManager's update check.
 */
public interface a {
    /** The check got versionInfo from the server; fromCache tells it was the cached answer. */
    void a(VersionInfo versionInfo, boolean fromCache);

    /** The check failed. */
    void b(UpdateCheckException exception);

    /** The check found no newer version than versionInfo. */
    void c(VersionInfo versionInfo);
}
