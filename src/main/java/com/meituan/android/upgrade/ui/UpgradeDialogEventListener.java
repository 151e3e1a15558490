package com.meituan.android.upgrade.ui;

import com.meituan.android.uptodate.model.VersionInfo;

/**
 * Listener of the upgrade dialog, registered with UpgradeManager.j0.
 */
public interface UpgradeDialogEventListener {
    /** The dialog was shown. */
    void onShow(UpgradeButtonAction action, VersionInfo versionInfo);

    /** The dialog was closed. */
    void onDismiss(UpgradeButtonAction action, VersionInfo versionInfo);

    /** A button was pressed, or the download it started changed state. */
    void onButtonAction(UpgradeButtonAction action, VersionInfo versionInfo);

    /** The dialog was cancelled. */
    void onCancel(UpgradeButtonAction action, VersionInfo versionInfo);
}
