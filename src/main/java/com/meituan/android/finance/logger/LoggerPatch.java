/*
 * Holds only the static redirect field used by PatchProxy checks.
 */
package com.meituan.android.finance.logger;

import com.meituan.robust.ChangeQuickRedirect;

public final class LoggerPatch {

    public static ChangeQuickRedirect changeQuickRedirect;
}
