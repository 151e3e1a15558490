/*
 * Wraps one PreloadContext so that it can be passed around as a preload target.
 */
package com.meituan.msc.modules.preload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreloadTarget {
    public PreloadContext target;

    public PreloadTarget(PreloadContext target) {
        Object[] objArr = {target};
        ChangeQuickRedirect changeQuickRedirect = PreloadTarget.changeQuickRedirect;
        // If a ChangeQuickRedirect patch handles the constructor, it returns before target is
        // assigned, so the field stays null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 895580)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 895580);
            return;
        }
        this.target = target;
    }

    public PreloadContext getTarget() {
        return this.target;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
