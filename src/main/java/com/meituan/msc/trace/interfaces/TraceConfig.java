/*
 * Holds only the static changeQuickRedirect field and declares no configuration values.
 */
package com.meituan.msc.trace.interfaces;

import com.meituan.robust.ChangeQuickRedirect;

public final class TraceConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
}
