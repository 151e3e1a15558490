package com.meituan.android.paybase.dialog;

/**
 * What a loading dialog waits for; a dialog is dismissed only in the mode it was shown in.
 */
public enum DialogType {
    LOAD
}
