package com.meituan.android.upgrade;

/**
 * Settings of the upgrade dialogs; the defaults show the dialog on every offered version.
 */
public class UpgradeDialogSettings {

    /** Whether the upgrade dialog may be shown. */
    public boolean showDialog = true;
}
