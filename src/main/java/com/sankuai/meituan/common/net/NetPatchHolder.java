/*
 * Holds only the static patch hook field and has no behavior of its own.
 */
package com.sankuai.meituan.common.net;

import com.meituan.robust.ChangeQuickRedirect;

public final class NetPatchHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
}
