/*
 * Handles a tap on the bottom "more payment methods" entry. It clears the fragment's bottom-more
 * flag, removes the entry view, and has static helpers of MTCashierRevisionFragment build a
 * wrapper layout from goBtnContainer, fill it with the given pay types and animate it. After the
 * layout work it records two analytics events. It follows the same steps as MoreEntryClickHandler
 * but clears a different flag and adds the logging.
 */
package com.meituan.android.cashier.fragment.revision;

import android.view.View;
import android.widget.LinearLayout;

import com.meituan.android.cashier.widget.ClickHandler;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public final class BottomMoreEntryClickHandler extends ClickHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MTCashierRevisionFragment fragment;
    public final View more;
    public final LinearLayout goBtnContainer;
    public final List payTypeList;

    public BottomMoreEntryClickHandler(MTCashierRevisionFragment fragment, View view, LinearLayout linearLayout, List list) {
        this.fragment = fragment;
        this.more = view;
        this.goBtnContainer = linearLayout;
        this.payTypeList = list;
    }

    @Override
    public final void handleClick() {
        // When a patch redirect accepts this call, the dispatch runs in its place and the local
        // body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "329f6059e8b98267d26debd9b8a46b97", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "329f6059e8b98267d26debd9b8a46b97", new Class[0], Void.TYPE);
            return;
        }
        MTCashierRevisionFragment.setBottomMoreShown(this.fragment, false);
        // 8 is View.GONE, so the entry also stops taking layout space.
        this.more.setVisibility(8);
        LinearLayout wrapperLayout = MTCashierRevisionFragment.createWrapperLayout(this.fragment, this.goBtnContainer);
        MTCashierRevisionFragment.addPayTypes(this.fragment, wrapperLayout, this.payTypeList);
        // A separate copy of the wrapper's params as created is handed to animateLayout together
        // with the wrapper.
        LinearLayout.LayoutParams realLayoutParams = new LinearLayout.LayoutParams(wrapperLayout.getLayoutParams());
        MTCashierRevisionFragment.animateLayout(this.fragment, wrapperLayout, realLayoutParams);
        // The IS_BOTTOM flag tells this entry's click apart in the click event, and -1 is passed
        // as the index argument.
        Map clickParams = new Analytics.EventBuilder().add("IS_BOTTOM", "TRUE").build();
        Analytics.logEvent("b_zP3hQ", "\u70b9\u51fb\u66f4\u591a\u652f\u4ed8\u65b9\u5f0f", clickParams, Analytics.EventType.CLICK, -1);
        Analytics.logCustomEvent("b_v6xIt", new Analytics.Builder().build().params);
    }
}
