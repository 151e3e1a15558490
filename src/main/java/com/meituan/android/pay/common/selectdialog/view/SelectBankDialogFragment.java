package com.meituan.android.pay.common.selectdialog.view;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.common.payment.bean.installment.Period;
import com.meituan.android.pay.common.payment.data.Payment2;
import com.meituan.android.pay.common.payment.utils.PaymentStatusUtils;
import com.meituan.android.pay.common.selectdialog.PaymentListPage;
import com.meituan.android.pay.halfpage.component.bankselect.BankSelectView;
import com.meituan.android.paybase.common.fragment.MTPayBaseDialogFragment;
import com.meituan.android.paybase.dialog.BaseDialog;
import com.meituan.android.paybase.utils.DensityUtils;

/**
 * The dialog that lists a page of payments for the desk ("change card", all pay ways): its title, a close
 * button for {@link SelectDialogEnum.CloseType#CLOSE}, then one row a payment. A usable payment that is
 * tapped goes to the fragment that shows the dialog, when it listens ({@link BankSelectView.OnSelectedListener}),
 * and the dialog closes.
 */
public class SelectBankDialogFragment extends MTPayBaseDialogFragment {
    public static final String KEY_PAGE = "payment_list_page";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CLOSE_TYPE = "close_type";
    public static final String KEY_BUTTON_TYPE = "button_type";

    /**
     * @param pageType 0 the card list of one payment, 1 the wallet's list of all pay ways; both are drawn alike
     */
    public static SelectBankDialogFragment newInstance(PaymentListPage page, String title,
                                                       SelectDialogEnum.CloseType closeType, int pageType) {
        SelectBankDialogFragment fragment = new SelectBankDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_PAGE, page);
        args.putString(KEY_TITLE, title);
        args.putSerializable(KEY_CLOSE_TYPE, closeType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The dialog with a button at the start of its title bar. What the flag selects, no caller tells
     * (the desk's payment row passes false): it is not used.
     */
    public static SelectBankDialogFragment newInstance(PaymentListPage page, String title,
                                                       SelectDialogEnum.ButtonType buttonType, boolean flag, int pageType) {
        SelectBankDialogFragment fragment = newInstance(page, title, (SelectDialogEnum.CloseType) null, pageType);
        fragment.getArguments().putSerializable(KEY_BUTTON_TYPE, buttonType);
        return fragment;
    }

    @Override
    public BaseDialog createDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        PaymentListPage page = (PaymentListPage) args.getSerializable(KEY_PAGE);
        BaseDialog dialog = new BaseDialog(getActivity());
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleBar = new LinearLayout(getActivity());
        int padding = DensityUtils.dpToPx(getActivity(), 12);
        titleBar.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(getActivity());
        titleView.setText(args.getString(KEY_TITLE));
        titleView.setGravity(Gravity.CENTER);
        if (args.getSerializable(KEY_BUTTON_TYPE) == SelectDialogEnum.ButtonType.BACK) {
            TextView backView = new TextView(getActivity());
            backView.setText("‹");
            backView.setOnClickListener(v -> dismissAllowingStateLoss());
            titleBar.addView(backView);
        }
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (args.getSerializable(KEY_CLOSE_TYPE) == SelectDialogEnum.CloseType.CLOSE) {
            TextView closeView = new TextView(getActivity());
            closeView.setText("×");
            closeView.setOnClickListener(v -> dismissAllowingStateLoss());
            titleBar.addView(closeView);
        }
        content.addView(titleBar);
        BankSelectView bankSelectView = new BankSelectView(getActivity());
        bankSelectView.setPaymentList(page == null ? null : page.getMtPaymentList(), null);
        bankSelectView.setOnSelectedListener(this::onPaymentSelected);
        content.addView(bankSelectView);
        dialog.setContentView(content);
        return dialog;
    }

    private void onPaymentSelected(Payment2 payment, Period period) {
        if (PaymentStatusUtils.isUnavailable(payment.getStatus())) {
            return;
        }
        if (getParentFragment() instanceof BankSelectView.OnSelectedListener) {
            ((BankSelectView.OnSelectedListener) getParentFragment()).onSelected(payment, period);
        }
        dismissAllowingStateLoss();
    }
}
