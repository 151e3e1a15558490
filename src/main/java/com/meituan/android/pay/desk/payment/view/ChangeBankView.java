package com.meituan.android.pay.desk.payment.view;

import android.content.Context;
import android.view.View;

import com.meituan.android.pay.desk.R;

/**
 * Row of a payment whose card can be changed ("combinevaluecardpay"): the plain row with a "change"
 * link in its attach text.
 */
public class ChangeBankView extends BasePaymentView {

    public ChangeBankView(Context context) {
        super(context);
    }

    @Override
    public void hideAttachContent() {
        attachContent.setText(R.string.mpay__change_bank);
        attachContent.setVisibility(VISIBLE);
    }

    public void setOnClickChangeBankListener(View.OnClickListener listener) {
        attachContent.setOnClickListener(listener);
    }
}
