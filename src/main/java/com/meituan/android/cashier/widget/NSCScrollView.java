/*
 * A ScrollView whose scrollTo calls take effect only after setScrollable(true), and which passes
 * each scroll-position change on to an optional ScrollListener. The scrollable flag and the
 * listener are plain fields set by their setters: scrollTo reads the flag and onScrollChanged
 * reads the listener. Each non-trivial method first asks PatchProxy.isSupport about its numeric
 * id. When that check succeeds, the method hands its arguments to PatchProxy.accessDispatch
 * instead of running its own body.
 */
package com.meituan.android.cashier.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NSCScrollView extends ScrollView {
    /**
     * Static hook passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to false, so scrollTo does nothing until setScrollable(true) is called.
     */
    public boolean scrollable;
    public ScrollListener scrollChangeListener;

    public NSCScrollView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11259086)) {
            // super(context) has already run at this point, so the view is built whether or not
            // the call is dispatched.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11259086);
        }
    }

    public NSCScrollView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11647639)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11647639);
        }
    }

    public boolean isScrollable() {
        return this.scrollable;
    }

    public NSCScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2754431)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2754431);
        }
    }

    public void setOnScrollChangeListener(ScrollListener scrollListener) {
        this.scrollChangeListener = scrollListener;
    }

    public void setScrollable(boolean z) {
        this.scrollable = z;
    }

    @Override // android.view.View
    public void onScrollChanged(int i, int i2, int i3, int i4) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 578036)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 578036);
            // A dispatched call skips both the superclass update and the listener notification.
            return;
        }
        // The superclass runs before the listener, so the view's own scroll handling is done by
        // the time the listener is called.
        super.onScrollChanged(i, i2, i3, i4);
        ScrollListener scrollListener = this.scrollChangeListener;
        if (scrollListener != null) {
            // Arguments follow the View order: new x, new y, old x, old y. For example, scrolling
            // down 40px from the top passes (0, 40, 0, 0).
            scrollListener.onScrollChanged(this, i, i2, i3, i4);
        }
    }

    @Override // android.view.View
    public void scrollTo(int i, int i2) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7956081)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7956081);
        } else if (this.scrollable) {
            super.scrollTo(i, i2);
        }
    }
}
