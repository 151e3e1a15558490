/*
 * Holds three public, mutable flags for a scroll view's setup: nested scrolling, a refresh
 * listener and direction-change actions. Only the three-argument constructor sets all of them.
 */
package com.dianping.picasso.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PicassoScrollConfiguration {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts false, and only the three-argument constructor changes it.
     */
    public boolean supportNestScroll = false;
    public boolean needRefreshListener;
    public boolean needDirectionChangeAction;

    /**
     * Sets only the direction flag. The other two keep their false defaults.
     */
    public PicassoScrollConfiguration(boolean needDirectionChangeAction) {
        this.needDirectionChangeAction = needDirectionChangeAction;
    }

    /**
     * Each flag is boxed as a Byte, 1 or 0, for the patch proxy before being stored.
     */
    public PicassoScrollConfiguration(boolean supportNestScroll, boolean needRefreshListener,
            boolean needDirectionChangeAction) {
        Object[] args = {new Byte(supportNestScroll ? (byte) 1 : (byte) 0),
                new Byte(needRefreshListener ? (byte) 1 : (byte) 0),
                new Byte(needDirectionChangeAction ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = PicassoScrollConfiguration.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "87a5c322f362005c6f0d17eb5a52613f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "87a5c322f362005c6f0d17eb5a52613f");
            return;
        }
        this.supportNestScroll = supportNestScroll;
        this.needRefreshListener = needRefreshListener;
        this.needDirectionChangeAction = needDirectionChangeAction;
    }
}
