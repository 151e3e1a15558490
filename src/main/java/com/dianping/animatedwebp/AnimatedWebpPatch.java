/*
 * Holds only a static ChangeQuickRedirect field, with no methods.
 */
package com.dianping.animatedwebp;

import com.meituan.robust.ChangeQuickRedirect;

public final class AnimatedWebpPatch {
    public static ChangeQuickRedirect changeQuickRedirect;
}
