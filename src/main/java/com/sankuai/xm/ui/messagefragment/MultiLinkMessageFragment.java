/*
 * Serves multi-link message rows: getItemType reports multiLinkItemType, set to 7 in the static
 * block. The long-click listener passes the same value to showLongClickMenu to pick the multi-link
 * item set. All other behavior comes from MessageFragment, and onCreate only defers to it.
 */
package com.sankuai.xm.ui.messagefragment;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 多链接消息Fragment
 */
public class MultiLinkMessageFragment extends MessageFragment {
    static public ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keeps the int default of 0, the same value as the base itemType, if the static block is
     * redirected.
     */
    static public int multiLinkItemType;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a600c5213ff50be5bac194937c8502f3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a600c5213ff50be5bac194937c8502f3", new Class[0], Void.TYPE);
        } else {
            multiLinkItemType = 7;
        }
    }

    public MultiLinkMessageFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "576f85eda8e9d9394d4652bff5a85d6f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "576f85eda8e9d9394d4652bff5a85d6f", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final int getItemType() {
        return multiLinkItemType;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "830067879ea9635c15763544cc5ecb2f", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "830067879ea9635c15763544cc5ecb2f", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
    }
}
