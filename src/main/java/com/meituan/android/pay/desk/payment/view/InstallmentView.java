/*
 * Builds the extra area under an installment payment's plain row: a four-column grid of its
 * periods with one cell checked, and a checkbox for its update agreement. getHeaderView reads the
 * row's paymentData as an MTPayment and creates the grid and the box only when the payment has
 * periods or an agreement. The two listener setters only attach to views that getHeaderView has
 * already built, so they must be called after it. updateInstallmentPeriod can be called again
 * later with a newer payment to move the check mark.
 */
package com.meituan.android.pay.desk.payment.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.payment.bean.installment.Installment;
import com.meituan.android.pay.common.payment.bean.installment.Period;
import com.meituan.android.pay.common.promotion.bean.Agreement;
import com.meituan.android.pay.desk.R;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.DensityUtils;

import java.util.List;

/**
 * Row of a payment paid in installments (credit pay): the plain row, then its periods, one a cell, the
 * selected one marked, and the box of its update agreement while it has one.
 */
public class InstallmentView extends BasePaymentView {
    public Activity activity;
    /**
     * Null until getHeaderView finds a non-empty period list; every method that uses it checks for
     * null first.
     */
    public GridView periodGrid;
    /**
     * Null until getHeaderView finds an update agreement on the payment.
     */
    public CheckBox updateAgreementBox;

    public InstallmentView(Context context) {
        super(context);
    }

    /**
     * The page the row is on; kept for the row, nothing of it reads the page yet.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getHeaderView() {
        // Returned even when there are no periods and no agreement, so the row always gets a
        // container, which may be empty.
        LinearLayout extras = new LinearLayout(getContext());
        extras.setOrientation(VERTICAL);
        // The 46dp left inset lines the extras up under the row's text instead of its left edge;
        // there is 20dp on the right and none at the top or bottom.
        extras.setPadding(DensityUtils.dpToPx(getContext(), 46), 0, DensityUtils.dpToPx(getContext(), 20), 0);
        MTPayment payment = (MTPayment) paymentData;
        Installment installment = payment.getInstallment();
        // A null or empty period list builds no grid, so periodGrid stays null and the period
        // methods do nothing.
        if (installment != null && !CollectionUtils.isEmpty(installment.getPeriodList())) {
            periodGrid = new GridView(getContext());
            // Cells fill rows of four; for example, 10 periods give rows of 4, 4 and 2.
            periodGrid.setNumColumns(4);
            periodGrid.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            List<Period> periods = installment.getPeriodList();
            String[] texts = new String[periods.size()];
            for (int i = 0; i < texts.length; i++) {
                // A null period still gets a blank cell, so cell i always matches period i, which
                // updateInstallmentPeriod relies on.
                texts[i] = periods.get(i) == null ? "" : getResources().getString(R.string.mpay__installment_period, periods.get(i).getPeriod());
            }
            periodGrid.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_activated_1, texts));
            extras.addView(periodGrid);
            // Runs after the adapter is set, so getCount already equals the number of periods when
            // the check marks are applied.
            updateInstallmentPeriod(payment);
        }
        Agreement agreement = payment.getUpdateAgreement();
        if (agreement != null) {
            updateAgreementBox = new CheckBox(getContext());
            // With a prefix of "read " and a name of "terms", the box reads "read terms"; an empty
            // prefix shows the name alone.
            updateAgreementBox.setText(TextUtils.isEmpty(agreement.getAgreementPrefix()) ? agreement.getName()
                    : agreement.getAgreementPrefix() + agreement.getName());
            // The box starts in the agreement's own checked state; later taps reach only the
            // listener set through setOnUpdateChangeListener.
            updateAgreementBox.setChecked(agreement.isChecked());
            extras.addView(updateAgreementBox);
        }
        return extras;
    }

    /**
     * Does nothing when no grid was built.
     */
    public void setOnClickPeriodItemListener(AdapterView.OnItemClickListener listener) {
        if (periodGrid != null) {
            periodGrid.setOnItemClickListener(listener);
        }
    }

    /**
     * Does nothing when the payment had no update agreement.
     */
    public void setOnUpdateChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if (updateAgreementBox != null) {
            updateAgreementBox.setOnCheckedChangeListener(listener);
        }
    }

    /**
     * Marks the period the payment has selected now.
     */
    public void updateInstallmentPeriod(MTPayment payment) {
        if (periodGrid == null || payment.getInstallment() == null || payment.getInstallment().getPeriodList() == null) {
            return;
        }
        List<Period> periods = payment.getInstallment().getPeriodList();
        // Stops at the shorter of the two lengths, so periods beyond the grid's cells are ignored.
        for (int i = 0; i < periods.size() && i < periodGrid.getCount(); i++) {
            // In single-choice mode, checking one cell clears the others, so if several periods
            // are selected the last one stays checked; when none is selected, every cell ends
            // unchecked.
            periodGrid.setItemChecked(i, periods.get(i) != null && periods.get(i).isSelected());
        }
    }
}
