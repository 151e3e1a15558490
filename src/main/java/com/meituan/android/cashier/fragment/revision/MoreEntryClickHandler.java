/*
 * Handles a tap on the inline "more payment methods" entry. It clears the fragment's more-shown
 * flag, hides the entry, and has MTCashierRevisionFragment build a wrapper layout, fill it with
 * the given pay types and animate it. It follows the same steps as BottomMoreEntryClickHandler but
 * clears a different flag and logs no analytics.
 */
package com.meituan.android.cashier.fragment.revision;

import android.view.View;
import android.widget.LinearLayout;

import com.meituan.android.cashier.widget.ClickHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class MoreEntryClickHandler extends ClickHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MTCashierRevisionFragment fragment;
    public final View more;
    public final LinearLayout goBtnContainer;
    public final List payTypeList;

    public MoreEntryClickHandler(MTCashierRevisionFragment fragment, View view, LinearLayout linearLayout, List list) {
        this.fragment = fragment;
        this.more = view;
        this.goBtnContainer = linearLayout;
        this.payTypeList = list;
    }

    @Override
    public final void handleClick() {
        // When a patch redirect accepts this call, the dispatch runs instead and nothing below
        // executes.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97e92f6c9db2bbb1dcd8b5b00155ea47", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97e92f6c9db2bbb1dcd8b5b00155ea47", new Class[0], Void.TYPE);
            return;
        }
        // The flag is cleared before the views change, so the fragment's state already shows the
        // entry gone when the pay types are added.
        MTCashierRevisionFragment.setMoreShown(this.fragment, false);
        this.more.setVisibility(8);
        LinearLayout wrapperLayout = MTCashierRevisionFragment.createWrapperLayout(this.fragment, this.goBtnContainer);
        MTCashierRevisionFragment.addPayTypes(this.fragment, wrapperLayout, this.payTypeList);
        // Snapshot of the wrapper's params as created, passed with the wrapper to animateLayout.
        LinearLayout.LayoutParams realLayoutParams = new LinearLayout.LayoutParams(wrapperLayout.getLayoutParams());
        MTCashierRevisionFragment.animateLayout(this.fragment, wrapperLayout, realLayoutParams);
    }
}
