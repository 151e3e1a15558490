package com.meituan.android.cipstorage;

import android.content.Context;

/**
 * Process-wide state of the storage code: the application context, kept by the first
 * CIPStorageCenter made.
 */
public class CipsGlobalLogger {
    public static volatile Context appContext;
}
