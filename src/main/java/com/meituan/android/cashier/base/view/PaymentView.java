package com.meituan.android.cashier.base.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.android.paycommon.lib.utils.ImageLoaderUtils;

/**
 * One channel of the standard cashier's payment list (layout cashier__pay_type_common_payment):
 * its icon, name and state, checked while it is the chosen payment. A payment that can't be used
 * is shown disabled with its reason. Its Meituan Pay cards open the bank dialog, its installment
 * periods pick the payment.
 */
public class PaymentView extends LinearLayout {

    /** Tapped the payment's card line (change the bank card). */
    public interface OnClickChangingBankListener {
        void onClickChangingBank();
    }

    /** Tapped the payment's installment periods. */
    public interface OnClickPeriodItemListener {
        void onClickPeriodItem();
    }

    private CashierPayment payment;
    private OnClickChangingBankListener changingBankListener;
    private OnClickPeriodItemListener periodItemListener;

    public PaymentView(Context context) {
        super(context);
    }

    public PaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(Activity activity, CashierPayment payment, CashierPayment currentPayment) {
        this.payment = payment;
        ((TextView) findViewById(R.id.payment_name)).setText(payment.getName());
        TextView info = (TextView) findViewById(R.id.payment_status_info);
        if (TextUtils.isEmpty(payment.getStatusInfo())) {
            info.setVisibility(GONE);
        } else {
            info.setVisibility(VISIBLE);
            info.setText(payment.getStatusInfo());
        }
        ImageView icon = (ImageView) findViewById(R.id.payment_icon);
        if (!TextUtils.isEmpty(payment.getIcon())) {
            ImageLoaderUtils.loadImage(payment.getIcon(), icon);
        }
        View period = findViewById(R.id.payment_period);
        if (payment.getInstallment() != null) {
            period.setVisibility(VISIBLE);
            period.setOnClickListener(v -> {
                if (periodItemListener != null) {
                    periodItemListener.onClickPeriodItem();
                }
            });
        } else {
            period.setVisibility(GONE);
        }
        View bank = findViewById(R.id.payment_change_bank);
        if (payment.getMtPaymentListPage() != null) {
            bank.setVisibility(VISIBLE);
            bank.setOnClickListener(v -> {
                if (changingBankListener != null) {
                    changingBankListener.onClickChangingBank();
                }
            });
        } else {
            bank.setVisibility(GONE);
        }
        setEnabled(!payment.isCashierPaymentAbnormal());
        updateState(currentPayment);
    }

    /** Checks the view while its payment is the chosen one. */
    public void updateState(CashierPayment currentPayment) {
        if (payment == null) {
            return;
        }
        findViewById(R.id.payment_check).setSelected(payment == currentPayment);
    }

    public void setOnClickChangingBankListener(OnClickChangingBankListener listener) {
        this.changingBankListener = listener;
    }

    public void setOnClickPeriodItemListener(OnClickPeriodItemListener listener) {
        this.periodItemListener = listener;
    }
}
