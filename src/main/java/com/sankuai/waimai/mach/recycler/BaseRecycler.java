/*
 * Base for recyclable holders that tie a cache key to a MachNode and expose that node's offset and
 * size, falling back to 0 while no node is set. Subclasses must supply exposure reporting and may
 * extend onRecycle, which does nothing here.
 */
package com.sankuai.waimai.mach.recycler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.node.MachNode;

public abstract class BaseRecycler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String cacheKey;
    public MachNode node;

    public void setNode(MachNode node) {
        this.node = node;
    }

    public abstract void reportViewExposure();

    public void onRecycle() {
    }

    /**
     * Each getter first lets PatchProxy dispatch to an installed redirect and returns its result.
     * Otherwise a null node yields 0, so callers cannot tell an unset node from one at offset 0.
     */
    public int getNodeOffset() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6774541)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 6774541)).intValue();
        }
        if (this.node != null) {
            return this.node.getOffset();
        }
        return 0;
    }

    public int getNodeSize() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12145292)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 12145292)).intValue();
        }
        if (this.node != null) {
            return this.node.getSize();
        }
        return 0;
    }

    public MachNode getNode() {
        return this.node;
    }

    public String getCacheKey() {
        return this.cacheKey;
    }
}
