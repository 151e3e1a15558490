/*
 * Text message view that draws its content through an extra view produced by a text-message
 * adapter. adaptExtra wraps the adapter it receives in TextMsgAdapterDecorator together with a new
 * TextMsgAdapter. The decorator forwards view creation and binding to whatever getDelegate
 * returns. attachExtraView creates the extra view and adds it to the container once, and
 * bindMessage then binds the message into it after the base binding.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.xm.imui.session.entity.MessageEntity;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;
import com.sankuai.xm.imui.session.view.adapter.ITextMsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.TextMsgAdapter;

public class TextMsgView extends BaseCommonView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * View last created by the adapter; null until attachExtraView creates one, and left unchanged
     * when the adapter is null.
     */
    public View extraView;

    /**
     * Inner class pairing a supplied text adapter with a default one; which of them does the work
     * is decided by getDelegate.
     */
    final class TextMsgAdapterDecorator extends BaseCommonView<TextMessage, ITextMsgAdapter>.ExtraMsgAdapterDecorator<ITextMsgAdapter> implements ITextMsgAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TextMsgAdapterDecorator(ITextMsgAdapter iTextMsgAdapter, @NonNull ITextMsgAdapter iTextMsgAdapter2) {
            super(iTextMsgAdapter, iTextMsgAdapter2);
            Object[] objArr = {TextMsgView.this, iTextMsgAdapter, iTextMsgAdapter2};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // The outer view is in the argument array because an inner-class constructor receives
            // it as a hidden first argument.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db7519b5781ac6f35d89a8f8ef91541f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "db7519b5781ac6f35d89a8f8ef91541f");
            }
        }

        @Override // com.sankuai.xm.imui.session.view.adapter.IExtraAdapter
        @NonNull
        public final View createView(Context context, MessageEntity<TextMessage> messageEntity, ViewGroup viewGroup) {
            Object[] objArr = {context, messageEntity, viewGroup};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "142fea48ef6bc0b5fe22cf21c47d6050", 4611686018427387904L)) {
                // A registered patch may build the view instead; otherwise creation goes to the
                // delegate with the same arguments.
                return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "142fea48ef6bc0b5fe22cf21c47d6050");
            }
            // Marked @NonNull, so callers count on the delegate returning a view.
            return ((ITextMsgAdapter) getDelegate()).createView(context, messageEntity, viewGroup);
        }

        @Override // com.sankuai.xm.imui.session.view.adapter.IExtraAdapter
        public final void bindView(View view, MessageEntity<TextMessage> messageEntity) {
            Object[] objArr = {view, messageEntity};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f01885db29f41d1df6ab037f6eeda255", 4611686018427387904L)) {
                // The patch and the delegate are alternatives here; only one of them binds the
                // view.
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f01885db29f41d1df6ab037f6eeda255");
            } else {
                ((ITextMsgAdapter) getDelegate()).bindView(view, messageEntity);
            }
        }
    }

    public TextMsgView(Context context) {
        // Passes a null attribute set, so no XML attributes are applied.
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fd7128e581e3d29a8733ff56ab4477cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fd7128e581e3d29a8733ff56ab4477cf");
        }
    }

    public TextMsgView(Context context, AttributeSet attributeSet) {
        // The given attribute set is passed on, so XML attributes reach the base view.
        this(context, attributeSet, 0);
        Object[] objArr = {context, null};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c08423d39a1a7c3827bc92df259146c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c08423d39a1a7c3827bc92df259146c4");
        }
    }

    public TextMsgView(Context context, AttributeSet attributeSet, int i) {
        // The style argument i is not forwarded; the parent always receives 0.
        super(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet, 0};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f83313a39b51a31494d40e096f0654e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f83313a39b51a31494d40e096f0654e8");
        }
    }

    public final ITextMsgAdapter decorateTextAdapter(ITextMsgAdapter iTextMsgAdapter) {
        Object[] objArr = {iTextMsgAdapter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f405b49c2b7e8eb84e943f4acc8aef28", 4611686018427387904L)) {
            return (ITextMsgAdapter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f405b49c2b7e8eb84e943f4acc8aef28");
        }
        // A new TextMsgAdapter is created per call, so each decorator gets its own default
        // adapter.
        return new TextMsgAdapterDecorator(iTextMsgAdapter, new TextMsgAdapter());
    }

    @Override // com.sankuai.xm.imui.session.view.BaseCommonView
    public final void bindMessage(MessageEntity messageEntity) {
        Object[] objArr = {messageEntity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "43d3b7eafa8a25f6623e75ed22ff87a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "43d3b7eafa8a25f6623e75ed22ff87a5");
            // Returning here means a patched call skips both the base binding and the extra
            // binding.
            return;
        }
        super.bindMessage(messageEntity);
        // Extra binding only happens once attachExtraView has created a view; the cast assumes an
        // ITextMsgAdapter, as adaptExtra produces.
        if (this.extraView != null) {
            ((ITextMsgAdapter) this.extraAdapter).bindView(this.extraView, messageEntity);
        }
    }

    @Override // com.sankuai.xm.imui.session.view.BaseCommonView
    public final void attachExtraView(View view, MessageEntity messageEntity) {
        Object[] objArr = {view, messageEntity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "74d5e15fea8c7b54c34dd1a4432f1320", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "74d5e15fea8c7b54c34dd1a4432f1320");
            return;
        }
        if (this.extraAdapter != null) {
            // The container is cast to ViewGroup, so a container of another type throws
            // ClassCastException.
            this.extraView = ((ITextMsgAdapter) this.extraAdapter).createView(this.context, messageEntity, (ViewGroup) view);
        }
        // The view is added only when it has no parent and ViewUtils.containsView returns false;
        // addView throws IllegalStateException for a child that already has a parent.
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
        // The cast requires an ITextMsgAdapter; any other type fails with ClassCastException
        // before decoration.
        return decorateTextAdapter((ITextMsgAdapter) iExtraAdapter);
    }
}
