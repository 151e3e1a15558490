/*
 * Extends the installment row by adding views to the header layout its parent builds. The new-card
 * ads come first, then the fee link, then the agreement link. Each is added only when the payment
 * has it. The click setters work only after getHeaderView has run, and they do nothing for a part
 * the payment lacks.
 */
package com.meituan.android.pay.desk.payment.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.desk.R;
import com.meituan.android.paybase.utils.CollectionUtils;

/**
 * Row of a bank card (and of a new card's templates): the installment row, then the new-card ads under
 * the card, the link to its installment fee note and the link to its agreement, each while the payment
 * has one.
 */
public class CreditCardView extends InstallmentView {
    /**
     * Null until getHeaderView finds ads; it is replaced by a new view on each call.
     */
    public LinearLayout adContainer;
    public TextView feeView;
    public TextView agreementView;

    public CreditCardView(Context context) {
        super(context);
    }

    @Override
    public View getHeaderView() {
        // The cast needs InstallmentView's header to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout extras = (LinearLayout) super.getHeaderView();
        // The row must be bound to an MTPayment before the header is built, or this cast fails.
        MTPayment payment = (MTPayment) paymentData;
        if (!CollectionUtils.isEmpty(payment.getHangCardAds())) {
            adContainer = new LinearLayout(getContext());
            adContainer.setOrientation(VERTICAL);
            for (String ad : payment.getHangCardAds()) {
                TextView adView = new TextView(getContext());
                adView.setText(ad);
                adContainer.addView(adView);
            }
            // The whole ad block is one click target, so setOnClickNewCardAd can't tell which ad
            // was tapped.
            extras.addView(adContainer);
        }
        if (payment.getInstallmentRateDescBean() != null) {
            feeView = new TextView(getContext());
            feeView.setText(R.string.mpay__installment_rate);
            extras.addView(feeView);
        }
        // An agreement with an empty name gets no link, so the user can't open it from this row.
        if (payment.getCommonAgreement() != null && !TextUtils.isEmpty(payment.getCommonAgreement().getName())) {
            agreementView = new TextView(getContext());
            agreementView.setText(payment.getCommonAgreement().getName());
            extras.addView(agreementView);
        }
        return extras;
    }

    public void setOnClickNewCardAd(View.OnClickListener listener) {
        // A setter called before getHeaderView, or for a missing part, is silently ignored rather
        // than throwing.
        if (adContainer != null) {
            adContainer.setOnClickListener(listener);
        }
    }

    public void setOnClickShowFeeDialogListener(View.OnClickListener listener) {
        if (feeView != null) {
            feeView.setOnClickListener(listener);
        }
    }

    public void setOnClickAgreementListener(View.OnClickListener listener) {
        if (agreementView != null) {
            agreementView.setOnClickListener(listener);
        }
    }
}
