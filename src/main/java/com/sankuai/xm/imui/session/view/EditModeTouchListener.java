/*
 * Flips the message's check box on touch events while the session is in edit mode, and never
 * consumes the event itself.
 */
package com.sankuai.xm.imui.session.view;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.imui.session.SessionHelper;

public final class EditModeTouchListener implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BaseCommonView baseCommonView;

    public EditModeTouchListener(BaseCommonView baseCommonView) {
        this.baseCommonView = baseCommonView;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (SessionHelper.getInstance(this.baseCommonView.getContext()).isEditMode()) {
            this.baseCommonView.checkBox.setChecked(!this.baseCommonView.checkBox.isChecked());
        }
        // Returning false lets the same touch still reach the view's click and long-click
        // handling.
        return false;
    }
}
