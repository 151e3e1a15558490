package com.meituan.android.neohybrid.neo.offline;

/**
 * Whether an offline copy of a page can be used, and why not.
 */
public enum OfflineStatus {
    EXIST,
    NON_EXIST_DIO_PATH,
    NON_EXIST_FILE,
    NON_EXIST_EXCEPTION
}
