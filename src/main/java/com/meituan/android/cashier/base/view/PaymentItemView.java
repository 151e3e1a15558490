package com.meituan.android.cashier.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.android.pay.common.payment.bean.Payment;
import com.meituan.android.pay.utils.PointUtils;
import com.meituan.android.paycommon.lib.utils.ImageLoaderUtils;

/**
 * The Meituan Pay entry of the standard cashier's payment list (layout cashier__pay_type_mt_payment):
 * its name, the card or balance selected in it (tapped to change the card), the points switch of
 * that card when it offers points, and the check while it is the chosen payment.
 */
public class PaymentItemView extends LinearLayout {

    private final CashierPayment payment;
    private final CompoundButton pointSwitch;
    private PaymentView.OnClickChangingBankListener changingBankListener;

    public PaymentItemView(Context context, CashierPayment payment, CashierPayment currentPayment) {
        super(context);
        this.payment = payment;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.cashier__pay_type_mt_payment, this, true);
        ((TextView) findViewById(R.id.payment_name)).setText(payment.getName());
        if (!TextUtils.isEmpty(payment.getIcon())) {
            ImageLoaderUtils.loadImage(payment.getIcon(), (ImageView) findViewById(R.id.payment_icon));
        }
        TextView card = (TextView) findViewById(R.id.payment_change_bank);
        Payment selected = payment.getSelectedPayment();
        card.setText(selected == null ? "" : selected.getName());
        card.setOnClickListener(v -> {
            if (changingBankListener != null) {
                changingBankListener.onClickChangingBank();
            }
        });
        pointSwitch = (CompoundButton) findViewById(R.id.payment_point_switch);
        if (PointUtils.isPointEnabled(selected)) {
            pointSwitch.setVisibility(VISIBLE);
            pointSwitch.setText(selected.getPointLabel().getContent());
            pointSwitch.setChecked(selected.getPointLabel().isPointUseSwitch());
        } else {
            pointSwitch.setVisibility(GONE);
        }
        setEnabled(!payment.isCashierPaymentAbnormal());
        updateState(currentPayment);
    }

    /** Checks the view while its payment is the chosen one. */
    public void updateState(CashierPayment currentPayment) {
        findViewById(R.id.payment_check).setSelected(payment == currentPayment);
    }

    public void setOnCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        pointSwitch.setOnCheckedChangeListener(listener);
    }

    public void setOnClickChangingBankListener(PaymentView.OnClickChangingBankListener listener) {
        this.changingBankListener = listener;
    }
}
