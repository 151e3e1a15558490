/*
 * Static slot for the application context, set by CardScanner before recognition, inspection or
 * scanning.
 */
package com.meituan.android.edfu.cardscanner;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class ContextHolder {
    public static Context appContext;
    public static ChangeQuickRedirect changeQuickRedirect;
}
