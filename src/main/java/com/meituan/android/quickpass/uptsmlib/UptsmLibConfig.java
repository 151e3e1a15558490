/*
 * Empty final class holding only a patch redirect field.
 */
package com.meituan.android.quickpass.uptsmlib;

import com.meituan.robust.ChangeQuickRedirect;

public final class UptsmLibConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UptsmLibConfig() {
    }
}
