package com.meituan.android.pay.halfpage.component.bankselect;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meituan.android.pay.common.payment.bean.installment.Period;
import com.meituan.android.pay.common.payment.data.Payment2;
import com.meituan.android.paybase.utils.DensityUtils;

import java.util.List;

/**
 * The half page's payment list: its subtitle, then one row a payment
 * ({@code MTHalfPagePaymentChangeCommonItemView}); the row of the selected payment is marked
 * selected, and a click on a row hands its payment on.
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
                content.addView(createRow(payment, selectedPayTypeUniqueKey));
            }
        }
        View last = content.getChildAt(content.getChildCount() - 1);
        if (last instanceof MTHalfPagePaymentChangeCommonItemView) {
            ((MTHalfPagePaymentChangeCommonItemView) last).hideDivider();
        }
    }

    private View createRow(final Payment2 payment, String selectedPayTypeUniqueKey) {
        MTHalfPagePaymentChangeCommonItemView row = new MTHalfPagePaymentChangeCommonItemView(getContext());
        row.bind(payment, selectedPayTypeUniqueKey);
        row.setSelected(TextUtils.equals(payment.getPayTypeUniqueKey(), selectedPayTypeUniqueKey));
        row.setOnPaymentClickListener((data, period) -> {
            if (onSelectedListener != null) {
                onSelectedListener.onSelected(data, period);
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
