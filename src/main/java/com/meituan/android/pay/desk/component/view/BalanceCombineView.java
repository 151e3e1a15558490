/*
 * Builds the hint for a payment split between balance and one other method. When the pay data
 * lists exactly two BalanceCombinePayment entries, show() inflates a detail row for each entry
 * into the hint layout and tags each row's amount TextView with its pay type. It shows labels for
 * the non-balance part and then calls refreshCombineAmount, which finds the amount views again by
 * those tags and fills in the balance share and the remainder computed by DiscountCalculator.
 * isShowing() enforces the two-entry rule, hide() and reset() act on the hint view, and each
 * method first lets a registered patch take over the call.
 */
package com.meituan.android.pay.desk.component.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.common.payment.data.SerializablePayData;
import com.meituan.android.pay.common.payment.utils.PaymentTypeUtils;
import com.meituan.android.pay.desk.R;
import com.meituan.android.pay.desk.component.DeskComponent;
import com.meituan.android.pay.desk.component.bean.standardcomponent.BalanceCombinePayment;
import com.meituan.android.pay.desk.component.bean.standardcomponent.CashDesk;
import com.meituan.android.pay.desk.component.data.DeskData;
import com.meituan.android.pay.desk.component.data.DeskDataHelper;
import com.meituan.android.pay.desk.component.discount.DiscountCalculator;
import com.meituan.android.paybase.utils.BigDecimalUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paycommon.lib.widgets.PayLabelContainer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;
import java.util.List;

public class BalanceCombineView implements DeskComponent {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MTPaySuppressFBWarnings({"URF_UNREAD_FIELD"})
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    public LinearLayout container;
    public SerializablePayData payData;

    public BalanceCombineView(LinearLayout linearLayout, SerializablePayData serializablePayData) {
        if (PatchProxy.isSupport(new Object[]{linearLayout, serializablePayData}, this, changeQuickRedirect, 1661774)) {
            PatchProxy.accessDispatch(new Object[]{linearLayout, serializablePayData}, this, changeQuickRedirect, 1661774);
            return;
        }
        this.container = linearLayout;
        this.payData = serializablePayData;
    }

    // Fills in the amounts of the balance part and of the other payment part of a combined payment.
    public static void refreshCombineAmount(LinearLayout linearLayout, SerializablePayData serializablePayData) {
        // This method is static, so null is passed in place of this when checking for and
        // dispatching to a patch.
        if (PatchProxy.isSupport(new Object[]{linearLayout, serializablePayData}, null, changeQuickRedirect, 9325419)) {
            PatchProxy.accessDispatch(new Object[]{linearLayout, serializablePayData}, null, changeQuickRedirect, 9325419);
            return;
        }
        // Only a CashDesk carries the price and detail list needed here, so any other pay data, or
        // a container without a context, leaves the views as they are.
        if (linearLayout == null || linearLayout.getContext() == null || !(serializablePayData instanceof CashDesk)) {
            return;
        }
        CashDesk cashDesk = (CashDesk) serializablePayData;
        float price = cashDesk.getPrice();
        List<BalanceCombinePayment> balanceCombineDetailList = cashDesk.getBalanceCombineDetailList();
        // A combined payment consists of exactly two parts.
        if (CollectionUtils.isEmpty(balanceCombineDetailList) || balanceCombineDetailList.size() != 2) {
            return;
        }
        // If no entry has a balance pay type, balance stays 0 and balanceTextView stays null, so
        // only the other part gets text. If both entries are non-balance, the second overwrites
        // the first in otherTextView and balanceCombinePayment.
        float balance = 0.0f;
        TextView balanceTextView = null;
        TextView otherTextView = null;
        BalanceCombinePayment balanceCombinePayment = null;
        for (BalanceCombinePayment next : balanceCombineDetailList) {
            if (PaymentTypeUtils.isBalancePay(next.getPayType())) {
                // Finds the view by the pay-type tag that show() set on each amount view, so this
                // only succeeds after show() has added the rows.
                balanceTextView = (TextView) linearLayout.findViewWithTag(next.getPayType());
                balance = next.getBalance();
            } else {
                otherTextView = (TextView) linearLayout.findViewWithTag(next.getPayType());
                balanceCombinePayment = next;
            }
        }
        // The balance share is computed by DiscountCalculator from the raw balance, the desk and
        // the non-balance payment, which may still be null.
        BigDecimal balanceAmount = DiscountCalculator.calculateBalanceAmount(balance, cashDesk, balanceCombinePayment);
        if (balanceTextView != null) {
            balanceTextView.setText(String.format(linearLayout.getContext().getString(R.string.mpay__balance_combine_name_ext), balanceAmount));
        }
        if (otherTextView != null) {
            // The other part gets the total from calculateTotalAmount minus the balance share, so
            // a total of 30.00 with a balance share of 12.50 shows 17.50. Both texts use the same
            // format string with a BigDecimal argument.
            otherTextView.setText(String.format(linearLayout.getContext().getString(R.string.mpay__balance_combine_name_ext), BigDecimalUtils.subtract(Float.valueOf(DiscountCalculator.calculateTotalAmount(cashDesk, price, balanceCombinePayment)), balanceAmount)));
        }
    }

    @Override // com.meituan.android.pay.desk.component.DeskComponent
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13986237)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13986237);
            return;
        }
        if (this.container == null || this.container.getContext() == null) {
            return;
        }
        // Whenever isShowing() is true, this view must exist in the container, because addView is
        // called on it below without a null check.
        LinearLayout hintLayout = (LinearLayout) this.container.findViewById(R.id.balance_combine_pay_hint);
        List<BalanceCombinePayment> detailList = DeskDataHelper.getBalanceCombineDetailList(this.payData);
        // isShowing() guarantees that detailList is non-null and has two entries before the loop
        // walks it.
        if (isShowing()) {
            for (BalanceCombinePayment next : detailList) {
                View detailView = LayoutInflater.from(this.container.getContext()).inflate(R.layout.paycommon__balance_combine_detail, this.container, false);
                // The row is inflated with attachToRoot false, so a null entry adds nothing to the
                // hint.
                if (next == null) {
                    continue;
                }
                ((TextView) detailView.findViewById(R.id.paycommon__combine_pay_name)).setText(next.getName());
                ((TextView) detailView.findViewById(R.id.paycommon__combine_pay_amount)).setTag(next.getPayType());
                // Rows are appended to whatever hintLayout already holds; nothing in this method
                // removes earlier rows.
                hintLayout.addView(detailView);
                // Only the non-balance row shows labels; the balance row's label container is left
                // as the layout defines it.
                if (!PaymentTypeUtils.isBalancePay(next.getPayType())) {
                    new DeskData.Builder().setPayData(this.payData).setPayment(next).build();
                    PayLabelContainer payLabelContainer = (PayLabelContainer) detailView.findViewById(R.id.paycommon__bankcard_label_container);
                    // removeAllViews clears labels left from an earlier showing before the new
                    // ones are added; setVisibility(0) is VISIBLE, and with no labels 8 (GONE)
                    // hides the container.
                    if (!CollectionUtils.isEmpty(next.getLabels())) {
                        payLabelContainer.removeAllViews();
                        payLabelContainer.setVisibility(0);
                        payLabelContainer.showLabels(next.getLabels());
                    } else {
                        payLabelContainer.setVisibility(8);
                    }
                }
            }
            // Must run after the rows are added, because it finds the amount views by the tags set
            // just above.
            refreshCombineAmount(this.container, this.payData);
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override // com.meituan.android.pay.desk.component.DeskComponent
    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2569312)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2569312)).booleanValue();
        }
        List<BalanceCombinePayment> detailList = DeskDataHelper.getBalanceCombineDetailList(this.payData);
        // A null or empty list, or any count other than two, means the combined hint is not shown.
        return !CollectionUtils.isEmpty(detailList) && detailList.size() == 2;
    }

    @Override // com.meituan.android.pay.desk.component.DeskComponent
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1605345)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1605345);
        } else {
            // Passes the tag id of the combined view and the hint layout to inflate for it.
            DeskViewUtils.inflateTaggedView(this.container, R.id.mpay__desk_balance_combine_view, R.layout.mpay__balance_combine_pay_hint);
        }
    }

    @Override // com.meituan.android.pay.desk.component.DeskComponent
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10937161)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10937161);
            return;
        }
        if (this.container == null) {
            return;
        }
        // Sets the hint to GONE (8) without removing its rows.
        LinearLayout linearLayout = (LinearLayout) this.container.findViewById(R.id.balance_combine_pay_hint);
        if (linearLayout != null) {
            linearLayout.setVisibility(8);
        }
    }
}
