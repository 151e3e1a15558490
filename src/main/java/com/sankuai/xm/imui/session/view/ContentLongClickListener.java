/*
 * Decides whether a long press on a message is consumed. In edit mode it is always swallowed;
 * otherwise the message click listener's answer is returned as is.
 */
package com.sankuai.xm.imui.session.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.imui.session.SessionHelper;

public final class ContentLongClickListener implements View.OnLongClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BaseCommonView baseCommonView;

    public ContentLongClickListener(BaseCommonView baseCommonView) {
        this.baseCommonView = baseCommonView;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        if (SessionHelper.getInstance(this.baseCommonView.getContext()).isEditMode()) {
            // Consuming the press here keeps long-press actions from running while messages are
            // being selected.
            return true;
        }
        if (!this.baseCommonView.messageClickListener.onLongClick(this.baseCommonView, this.baseCommonView.entity)) {
            return false;
        }
        return true;
    }
}
