/*
 * Message view that shows its content through an extra view from a general-message adapter, which
 * adaptExtra returns unchanged with no decorator. attachExtraView asks the adapter to create the
 * extra view inside the given container and adds it once. bindMessage runs the base binding and
 * then has the adapter bind the message into that view, so attachExtraView must run first for
 * anything extra to be bound.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.xm.imui.session.entity.MessageEntity;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;
import com.sankuai.xm.imui.session.view.adapter.IGeneralMsgAdapter;

public class GeneralMsgView extends BaseCommonView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * View last created by the adapter; it stays null until attachExtraView creates one and keeps
     * its old value when the adapter is null on a later call.
     */
    public View extraView;

    public GeneralMsgView(Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A registered patch may run in place of this constructor's body; either way nothing else
        // follows.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d403a87689af28e73e9c12b38c1e6e4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d403a87689af28e73e9c12b38c1e6e4b");
        }
    }

    public GeneralMsgView(Context context, AttributeSet attributeSet) {
        // The given attribute set is passed on, so XML attributes reach
        // the base view.
        this(context, attributeSet, 0);
        Object[] objArr = {context, null};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc89da629b04ed8db652ee84e3935131", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc89da629b04ed8db652ee84e3935131");
        }
    }

    public GeneralMsgView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet, 0};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c083652c269a67ee6164148d5ad47f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c083652c269a67ee6164148d5ad47f6");
        }
    }

    /**
     * Returns the adapter unchanged, so general messages get no decorator around their adapter.
     */
    public final IGeneralMsgAdapter adaptGeneral(IGeneralMsgAdapter iGeneralMsgAdapter) {
        return iGeneralMsgAdapter;
    }

    @Override // com.sankuai.xm.imui.session.view.BaseCommonView
    public final void bindMessage(MessageEntity messageEntity) {
        Object[] objArr = {messageEntity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1bfe6981a9a7ec33e0c5ec955f777d09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1bfe6981a9a7ec33e0c5ec955f777d09");
            // Returning here means a patched call skips both the base binding and the extra
            // binding.
            return;
        }
        super.bindMessage(messageEntity);
        // Without an extra view there is nothing for the adapter to bind, so only the base binding
        // runs.
        if (this.extraView != null) {
            ((IGeneralMsgAdapter) this.extraAdapter).bindView(this.extraView, messageEntity);
        }
    }

    @Override // com.sankuai.xm.imui.session.view.BaseCommonView
    public final void attachExtraView(View view, MessageEntity messageEntity) {
        Object[] objArr = {view, messageEntity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8099ef03855aa5b2985661c1a59b31a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8099ef03855aa5b2985661c1a59b31a0");
            return;
        }
        if (this.extraAdapter != null) {
            // The container is cast to ViewGroup, so a container of another type throws
            // ClassCastException.
            this.extraView = ((IGeneralMsgAdapter) this.extraAdapter).createView(this.context, messageEntity, (ViewGroup) view);
        }
        // The view is added only when it has no parent and ViewUtils.containsView returns false
        // for the container; addView throws IllegalStateException for a child that already has a
        // parent.
        if (this.extraView != null && this.extraView.getParent() == null && !ViewUtils.containsView(view, this.extraView)) {
            ((ViewGroup) view).addView(this.extraView);
        }
    }

    @Override // com.sankuai.xm.imui.session.view.BaseCommonView
    public int getContentLayoutResourceId() {
        // Returns 0, which Android never assigns as a resource id, so no content layout resource
        // is named.
        return 0;
    }

    @Override // com.sankuai.xm.imui.session.view.BaseCommonView
    public final IExtraAdapter adaptExtra(IExtraAdapter iExtraAdapter) {
        // The cast requires an IGeneralMsgAdapter; any other adapter type fails with
        // ClassCastException.
        return adaptGeneral((IGeneralMsgAdapter) iExtraAdapter);
    }
}
