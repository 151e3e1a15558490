/*
 * A message view that inherits everything from BaseMessageView and adds no behavior of its own
 * beyond the PatchProxy hooks; onAttachMessage simply forwards the message to the base class.
 */
package com.meituan.android.qcsc.business.im.commonimpl;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.common.view.message.BaseMessageView;
import com.sankuai.xm.imui.session.entity.ChatMessage;

public class InnerMsgSideView extends BaseMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public InnerMsgSideView(Context context) {
        // The one- and two-argument constructors chain down to the three-argument one with a null
        // attribute set and a default style of 0, so every path calls super exactly once.
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // This check runs after the chained constructor has finished, so one construction through
        // here passes three PatchProxy checks, one per constructor level.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16067409)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16067409);
        }
    }

    public InnerMsgSideView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10938095)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10938095);
        }
    }

    public InnerMsgSideView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5319435)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5319435);
        }
    }

    @Override
    public void onAttachMessage(ChatMessage chatMessage) {
        Object[] objArr = {chatMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5980431)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5980431);
            return;
        }
        // Only reached when no patch handles the call; the base class decides how the message is
        // shown.
        super.onAttachMessage(chatMessage);
    }
}
