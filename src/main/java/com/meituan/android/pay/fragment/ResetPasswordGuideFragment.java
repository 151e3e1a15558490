package com.meituan.android.pay.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.process.ntv.sign.SignPayCenter;

/**
 * The guide to reset the pay password before the pay goes on: its message is the step's guide
 * tip; reset opens the step's password setting page, cancel gives up the pay.
 */
public class ResetPasswordGuideFragment extends DialogFragment {

    public static ResetPasswordGuideFragment newInstance(BankInfo bankInfo) {
        ResetPasswordGuideFragment fragment = new ResetPasswordGuideFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("bankInfo", bankInfo);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BankInfo bankInfo = (BankInfo) getArguments().getSerializable("bankInfo");
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage(bankInfo.getPasswordProcessInfo().getResetGuideTip())
                .setPositiveButton(R.string.mpay__reset_password_guide_confirm,
                        (dialog, which) -> new SignPayCenter(getActivity()).showSetPassword(bankInfo))
                .setNegativeButton(R.string.mpay__reset_password_guide_cancel,
                        (dialog, which) -> PayActivity.cancelPay(getActivity(), null))
                .create();
    }
}
