package com.meituan.android.upgrade.ui;

import com.meituan.android.uptodate.model.VersionInfo;

/**
 * Listener of the upgrade dialog, registered with UpgradeManager.j0.
 */
public interface b {
    /** The dialog was shown. */
    void a(UpgradeButtonAction action, VersionInfo versionInfo);

    /** The dialog was closed. */
    void b(UpgradeButtonAction action, VersionInfo versionInfo);

    /** A button was pressed, or the download it started changed state. */
    void c(UpgradeButtonAction action, VersionInfo versionInfo);

    /** The dialog was cancelled. */
    void d(UpgradeButtonAction action, VersionInfo versionInfo);
}
