/*
 * Load listener that CouponPromotionFragment passes to DynamicLayoutUtils.load. The start event is
 * ignored. A successful load makes the fragment notify its confirm callback through the static
 * closeFragment bridge.
 */
package com.meituan.android.pay.dialogfragment;

import com.meituan.android.paycommon.lib.utils.dynamiclayout.listener.DynamicLayoutListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CouponLayoutLoadListener implements DynamicLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fragment to notify. It is set once in the constructor and never replaced.
     */
    public final CouponPromotionFragment fragment;

    public CouponLayoutLoadListener(CouponPromotionFragment couponPromotionFragment) {
        this.fragment = couponPromotionFragment;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "", new Class[]{String.class}, Void.TYPE);
        } else {
            // A successful load leads straight to notifyClosed, which calls onConfirmClicked only
            // if onAttach bound a callback.
            CouponPromotionFragment.closeFragment(this.fragment);
        }
    }
}
