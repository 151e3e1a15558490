package com.meituan.android.pay.dialogfragment;

import com.meituan.android.pt.mtsuggestion.view.SuggestionView;

/**
 * A tap on the suggestions under the coupon promotion: it is counted.
 */
final class SuggestionViewClickListener {

    private SuggestionViewClickListener() {
    }

    static SuggestionView.OnSuggestionViewClickListener create() {
        return CouponPromotionFragment::onButtonClicked;
    }
}
