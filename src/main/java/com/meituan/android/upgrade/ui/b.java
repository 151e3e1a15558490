package com.meituan.android.upgrade.ui;

import com.meituan.android.uptodate.model.VersionInfo;

/**
 * Listener of the upgrade dialog, registered with UpgradeManager.j0.
 */
public interface b {
    /** The dialog was shown. */
    void a(c action, VersionInfo versionInfo);

    /** The dialog was closed. */
    void b(c action, VersionInfo versionInfo);

    /** A button was pressed, or the download it started changed state. */
    void c(c action, VersionInfo versionInfo);

    /** The dialog was cancelled. */
    void d(c action, VersionInfo versionInfo);
}
