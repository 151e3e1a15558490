package com.meituan.android.upgrade.ui;

/**
 * The actions and states of the upgrade dialog's buttons.
 */
public enum UpgradeButtonAction {
    UPGRADE,
    CANCEL,
    DOWNLOADING,
    DOWNLOAD_SUCCESS,
    DOWNLOAD_FAIL,
    INSTALL
}
