/*
 * A hoverable container whose touch handling sends touches on to checkbox and radio helpers, and
 * which gives up the touch when it sits inside a label. Hover handling from the base class always
 * runs first.
 */
package com.meituan.msc.mmpviews.view;

import android.content.Context;
import android.view.MotionEvent;

import com.meituan.msc.mmpviews.label.LabelView;
import com.meituan.msc.mmpviews.radio.RadioView;
import com.meituan.msc.mmpviews.switcher.SwitchView;
import com.meituan.msc.utils.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TouchGuardView extends HoverableView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TouchGuardView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15743493)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15743493);
        }
    }

    @Override // com.meituan.msc.mmpviews.view.HoverableView, android.view.View
    public boolean onTouchEvent(MotionEvent ev) {
        Object[] objArr = {ev};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4804116)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4804116)).booleanValue();
        }
        boolean handled = super.onTouchEvent(ev);
        // The radio helper is tried only if the checkbox helper returns false.
        if (SwitchView.dispatchTouchToCheckbox(ev, this)) {
            return handled;
        }
        if (RadioView.dispatchTouchToRadio(ev, this)) {
            return handled;
        }
        // inside a label the touch is left to the label
        if (ViewUtils.findAncestor(this, LabelView.class) != null) {
            return false;
        }
        return handled;
    }
}
