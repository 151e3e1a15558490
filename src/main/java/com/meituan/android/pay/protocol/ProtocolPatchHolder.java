/*
 * Holds only the static slot that PatchProxy checks for patches.
 */
package com.meituan.android.pay.protocol;

import com.meituan.robust.ChangeQuickRedirect;

public final class ProtocolPatchHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
}
