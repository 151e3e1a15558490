/*
 * Only a static redirect slot for PatchProxy; the class holds nothing else.
 */
package com.dianping.mainboard;

import com.meituan.robust.ChangeQuickRedirect;

public final class MainboardPatchHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
}
