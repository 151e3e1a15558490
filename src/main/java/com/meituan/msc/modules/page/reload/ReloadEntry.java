/*
 * A plain record of one named reload entry with a count and a dirty flag, as held in
 * PageReloadInfo.entries.
 */
package com.meituan.msc.modules.page.reload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReloadEntry {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public int count;
    public boolean dirty;

    public ReloadEntry() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12910049)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12910049);
        } else {
            // New entries start clean, the same as the field default. This is skipped when a
            // redirect takes the constructor instead.
            this.dirty = false;
        }
    }
}
