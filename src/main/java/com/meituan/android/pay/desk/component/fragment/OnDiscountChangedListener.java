package com.meituan.android.pay.desk.component.fragment;

import com.meituan.android.pay.common.promotion.bean.PayLabel;

import java.util.List;

/**
 * Hears the promotion labels of a payment after the user switched them on a discount page.
 */
public interface OnDiscountChangedListener {
    void onDiscountChanged(List<PayLabel> payLabels);
}
