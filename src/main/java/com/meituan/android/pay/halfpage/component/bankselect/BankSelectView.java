package com.meituan.android.pay.halfpage.component.bankselect;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meituan.android.pay.common.payment.bean.installment.Period;
import com.meituan.android.pay.common.payment.data.Payment2;
import com.meituan.android.paybase.utils.DensityUtils;

import java.util.List;

/**
 * The half page's payment list: its subtitle, then one row a payment (icon, name and state note);
 * the row of the selected payment is marked selected, and a click on a row hands its payment on.
 */
public class BankSelectView extends ScrollView {

    private final LinearLayout content;
    private final TextView subTitleView;
    private OnSelectedListener onSelectedListener;

    public BankSelectView(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        subTitleView = new TextView(context);
        int padding = DensityUtils.dpToPx(context, 12);
        subTitleView.setPadding(padding, padding / 2, padding, padding / 2);
        subTitleView.setVisibility(GONE);
        content.addView(subTitleView);
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
        subTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * Shows the payments, in their order, below the subtitle; the one whose unique pay type key is
     * the selected one is marked selected.
     */
    public void setPaymentList(List<? extends Payment2> payments, String selectedPayTypeUniqueKey) {
        content.removeViews(1, content.getChildCount() - 1);
        if (payments == null) {
            return;
        }
        for (Payment2 payment : payments) {
            if (payment != null) {
                content.addView(createRow(payment, TextUtils.equals(payment.getPayTypeUniqueKey(), selectedPayTypeUniqueKey)));
            }
        }
    }

    private View createRow(final Payment2 payment, boolean selected) {
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dpToPx(context, 12);
        row.setPadding(padding, 0, padding, 0);
        row.setMinimumHeight(DensityUtils.dpToPx(context, 65));
        int iconSize = DensityUtils.dpToPx(context, 24);
        MTHalfPagePaymentChangeIcon icon = new MTHalfPagePaymentChangeIcon(context);
        icon.setIBankcardData(payment);
        row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        MTHalfPagePaymentChangeName name = new MTHalfPagePaymentChangeName(context);
        name.setIBankcardData(payment);
        texts.addView(name);
        MTHalfPagePaymentChangeStatus status = new MTHalfPagePaymentChangeStatus(context);
        status.setIBankcardData(payment);
        texts.addView(status);
        row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.setSelected(selected);
        row.setOnClickListener(v -> {
            if (onSelectedListener != null) {
                onSelectedListener.onSelected(payment, null);
            }
        });
        return row;
    }

    /**
     * A payment was chosen; the period is its installment choice, null for a whole payment.
     */
    public interface OnSelectedListener {
        void onSelected(Payment2 payment, Period period);
    }
}
