/*
 * Holds process-wide mutable switches as static fields: defaultEnabled starts true and the other
 * four start false.
 */
package com.meituan.android.qcsc.business.util;

import com.meituan.robust.ChangeQuickRedirect;

public class QcscFeatureFlags {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean defaultEnabled = true;

    public static boolean debugMode;
    public static boolean testMode;
    public static boolean monitorEnabled;
    public static boolean offlineMode;
}
