/*
 * Global-layout listener that getJsonData attaches to the suggestion view. On each layout pass it
 * compares the view's height with a pixel limit. When the height exceeds the limit by more than
 * 0.0001, it hides the view, reports both heights to analytics, and unregisters itself through the
 * Picasso view's tree observer. While the height fits, the listener stays registered and checks
 * again on the next pass.
 */
package com.meituan.android.pay.dialogfragment;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.common.analytics.Analytics.EventBuilder;
import com.meituan.android.pt.mtsuggestion.view.SuggestionView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SuggestionViewHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CouponPromotionFragment fragment;
    /**
     * Limit in pixels, computed as 0.48231512 times the dialog width. With a 432.64 limit, a 433
     * px view is hidden because the 0.36 gap exceeds 0.0001, and a 432 px view stays.
     */
    public final float maxHeight;
    public final SuggestionView suggestionView;

    public SuggestionViewHeightListener(CouponPromotionFragment couponPromotionFragment, SuggestionView suggestionView, float f) {
        this.fragment = couponPromotionFragment;
        this.suggestionView = suggestionView;
        this.maxHeight = f;
    }

    @Override
    public final void onGlobalLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else if (this.suggestionView.getHeight() - this.maxHeight > 1.0E-4f) {
            // 8 is View.GONE, so the hidden suggestion view also gives up its layout space.
            this.suggestionView.setVisibility(8);
            EventBuilder eventBuilder = new EventBuilder();
            eventBuilder.add("Platformview", "hide view");
            eventBuilder.add("view height", Integer.valueOf(this.suggestionView.getHeight()));
            eventBuilder.add("max height", Float.valueOf(this.maxHeight));
            Analytics.report(eventBuilder.build());
            // removeOnGlobalLayoutListener exists from API 16. Older releases only have the
            // deprecated removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= 16) {
                CouponPromotionFragment.getPicassoView(this.fragment).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                CouponPromotionFragment.getPicassoView(this.fragment).getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }
}
