/*
 * Shows a payment's installment fee note in a dialog. newInstance puts the note's bean into the
 * fragment's arguments, and createDialog reads it back to build a vertical layout of title, text
 * and a close button. The fragment is meant to be made only through newInstance, because
 * createDialog relies on those arguments being present.
 */
package com.meituan.android.pay.desk.payment.view;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.payment.bean.installment.InstallmentRateDescBean;
import com.meituan.android.pay.desk.R;
import com.meituan.android.paybase.common.fragment.MTPayBaseDialogFragment;
import com.meituan.android.paybase.dialog.BaseDialog;
import com.meituan.android.paybase.utils.DensityUtils;

/**
 * The dialog of a payment's installment fee note: its title, its text and a button that closes it.
 */
public class InstallmentRateDialogFragment extends MTPayBaseDialogFragment {
    public static final String KEY_RATE_DESC = "installment_rate_desc";

    /**
     * Null when the payment has no fee note.
     */
    public static InstallmentRateDialogFragment newInstance(MTPayment payment) {
        // Callers must check for null before showing: a payment without a fee note gives no dialog
        // at all.
        if (payment == null || payment.getInstallmentRateDescBean() == null) {
            return null;
        }
        InstallmentRateDialogFragment fragment = new InstallmentRateDialogFragment();
        Bundle args = new Bundle();
        // Keeping the note in the arguments, not in a field, means Android restores it when it
        // recreates the fragment, for example after a rotation.
        args.putSerializable(KEY_RATE_DESC, payment.getInstallmentRateDescBean());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseDialog createDialog(Bundle savedInstanceState) {
        // getArguments is null for a fragment built with the plain constructor, so this line would
        // throw then.
        InstallmentRateDescBean rateDesc = (InstallmentRateDescBean) getArguments().getSerializable(KEY_RATE_DESC);
        BaseDialog dialog = new BaseDialog(getActivity());
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dpToPx(getActivity(), 16);
        content.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(getActivity());
        titleView.setText(rateDesc.getTitle());
        content.addView(titleView);
        TextView contentView = new TextView(getActivity());
        contentView.setText(rateDesc.getContent());
        content.addView(contentView);
        Button knownButton = new Button(getActivity());
        knownButton.setText(R.string.paycommon__alert_btn_default_text);
        // Dismissing with state loss allowed closes the dialog even after the activity saved its
        // state, where a plain dismiss would throw IllegalStateException.
        knownButton.setOnClickListener(v -> dismissAllowingStateLoss());
        content.addView(knownButton);
        dialog.setContentView(content);
        return dialog;
    }
}
