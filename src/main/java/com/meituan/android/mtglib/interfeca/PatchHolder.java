/*
 * Holds only the static patch hook field and no other members.
 */
package com.meituan.android.mtglib.interfeca;

import com.meituan.robust.ChangeQuickRedirect;

public final class PatchHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
}
