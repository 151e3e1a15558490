package com.meituan.android.pay.common.render;

import android.view.View;

import com.meituan.android.pay.common.payment.data.PaymentItemDisplay;

/**
 * A view that draws one payment: bound to its data, told which payment is selected, and put on the page as its view.
 */
public interface Renderable {

    void bind(PaymentItemDisplay data);

    void updateSelected(PaymentItemDisplay select);

    View getView();
}
