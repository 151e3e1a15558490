/*
 * Holds one static, mutable redirect slot that stays null until something assigns it.
 */
package com.meituan.android.common.horn.buildinfo;

import com.meituan.robust.ChangeQuickRedirect;

public final class HornRedirectHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
}
