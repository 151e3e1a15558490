/*
 * Multi-link message view whose adapter is always wrapped in PubMultiLinkMsgAdapterDecorator
 * unless a patch intervenes. Both adaptMultiLink and adaptExtra go through createPubAdapter. That
 * method pairs the given adapter with a freshly created PubMultiLinkMsgAdapter, so the returned
 * adapter also satisfies IPubMultiLinkMsgAdapter.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;
import com.sankuai.xm.imui.session.view.adapter.IMultiLinkMsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.IPubMultiLinkMsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.PubMultiLinkMsgAdapter;

public class PubMultiLinkMsgView extends MultiLinkMsgView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PubMultiLinkMsgView(Context context) {
        // Both shorter constructors end in the three-argument one, which passes 0 to the parent
        // whatever style value it receives.
        this(context, null);
    }

    public PubMultiLinkMsgView(Context context, AttributeSet attributeSet) {
        // The given attribute set is passed on.
        this(context, attributeSet, 0);
    }

    public PubMultiLinkMsgView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, 0);
    }

    public final IPubMultiLinkMsgAdapter createPubAdapter(IMultiLinkMsgAdapter iMultiLinkMsgAdapter) {
        Object[] objArr = {iMultiLinkMsgAdapter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A registered patch may supply the adapter instead; its result is cast to
        // IPubMultiLinkMsgAdapter.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "837ec00d8e3cbd4cd645b98b0a1ea7c3", 4611686018427387904L)) {
            return (IPubMultiLinkMsgAdapter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "837ec00d8e3cbd4cd645b98b0a1ea7c3");
        }
        // Each call creates a new PubMultiLinkMsgAdapter, so no default adapter is shared between
        // calls or views.
        return new PubMultiLinkMsgAdapterDecorator(iMultiLinkMsgAdapter, new PubMultiLinkMsgAdapter());
    }

    @Override // com.sankuai.xm.imui.session.view.MultiLinkMsgView
    public final IMultiLinkMsgAdapter adaptMultiLink(IMultiLinkMsgAdapter iMultiLinkMsgAdapter) {
        return createPubAdapter(iMultiLinkMsgAdapter);
    }

    /**
     * Inner class, so each decorator is tied to the view that built it; it declares no methods,
     * and its behavior comes from what it inherits.
     */
    final class PubMultiLinkMsgAdapterDecorator extends MultiLinkMsgView.MultiLinkMsgAdapterDecorator implements IPubMultiLinkMsgAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The first argument is the adapter handed to the view; the second is the default one and
         * must not be null.
         */
        public PubMultiLinkMsgAdapterDecorator(IMultiLinkMsgAdapter iMultiLinkMsgAdapter, @NonNull IPubMultiLinkMsgAdapter iPubMultiLinkMsgAdapter) {
            super(iMultiLinkMsgAdapter, iPubMultiLinkMsgAdapter);
            Object[] objArr = {PubMultiLinkMsgView.this, iMultiLinkMsgAdapter, iPubMultiLinkMsgAdapter};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8df02ebda79042fcf40dd2f338777daf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8df02ebda79042fcf40dd2f338777daf");
            }
        }
    }

    @Override // com.sankuai.xm.imui.session.view.MultiLinkMsgView, com.sankuai.xm.imui.session.view.BaseCommonView
    public final IExtraAdapter adaptExtra(IExtraAdapter iExtraAdapter) {
        // The cast requires an IMultiLinkMsgAdapter; any other adapter type fails with
        // ClassCastException.
        return createPubAdapter((IMultiLinkMsgAdapter) iExtraAdapter);
    }
}
