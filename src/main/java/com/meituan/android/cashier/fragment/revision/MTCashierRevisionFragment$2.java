/*
 * Click handler for the "more" entry: it clears the fragment's more-shown flag, removes the entry,
 * builds a wrapper layout inside the pay button container, fills it with the captured pay types
 * and animates it in. The captured values come from the constructor and are fixed for the life of
 * this handler.
 */
package com.meituan.android.cashier.fragment.revision;

import android.view.View;
import android.widget.LinearLayout;

import com.meituan.android.cashier.widget.ClickHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class MTCashierRevisionFragment$2 extends ClickHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MTCashierRevisionFragment this$0;
    public final View val$more;
    public final LinearLayout val$goBtnContainer;
    public final List val$payTypeList;

    public MTCashierRevisionFragment$2(MTCashierRevisionFragment this$0, View view, LinearLayout linearLayout, List list) {
        this.this$0 = this$0;
        this.val$more = view;
        this.val$goBtnContainer = linearLayout;
        this.val$payTypeList = list;
    }

    @Override
    public final void handleClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97e92f6c9db2bbb1dcd8b5b00155ea47", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97e92f6c9db2bbb1dcd8b5b00155ea47", new Class[0], Void.TYPE);
            return;
        }
        MTCashierRevisionFragment.setMoreShown(this.this$0, false);
        // 8 is View.GONE, so the entry also gives up its space in the layout.
        this.val$more.setVisibility(8);
        LinearLayout wrapperLayout = MTCashierRevisionFragment.createWrapperLayout(this.this$0, this.val$goBtnContainer);
        MTCashierRevisionFragment.addPayTypes(this.this$0, wrapperLayout, this.val$payTypeList);
        // The layout params are copied before animateLayout runs, so later changes to the
        // wrapper's own params object leave this copy untouched.
        LinearLayout.LayoutParams realLayoutParams = new LinearLayout.LayoutParams(wrapperLayout.getLayoutParams());
        MTCashierRevisionFragment.animateLayout(this.this$0, wrapperLayout, realLayoutParams);
    }
}
