package com.meituan.android.cashier.dialogfragment;

import android.os.Bundle;

import com.meituan.android.cashier.dialog.AutomaticPayGuideDialog;
import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.paybase.common.fragment.MTPayBaseDialogFragment;
import com.meituan.android.paybase.dialog.BaseDialog;

/**
 * Shows the cashier's automatic-pay guide (its no-password guide) as a dialog that only its own
 * entries close.
 */
public class AutomaticPayGuideDialogFragment extends MTPayBaseDialogFragment {
    public static final String KEY_CASHIER = "cashier";
    public Cashier cashier;
    public AutomaticPayGuideDialog.CashierUpdateListener listener;

    public static AutomaticPayGuideDialogFragment newInstance(Cashier cashier) {
        AutomaticPayGuideDialogFragment fragment = new AutomaticPayGuideDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CASHIER, cashier);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Not kept with the fragment's state: set it again on a restored fragment.
     */
    public void setListener(AutomaticPayGuideDialog.CashierUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseDialog createDialog(Bundle savedInstanceState) {
        setCancelable(false);
        if (getArguments() != null) {
            cashier = (Cashier) getArguments().getSerializable(KEY_CASHIER);
        }
        return new AutomaticPayGuideDialog(getActivity(), cashier == null ? null : cashier.getNoPswGuide(), listener);
    }
}
