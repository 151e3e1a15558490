package com.meituan.android.pay.dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.pay.R;
import com.meituan.android.pay.common.payment.data.PayParamKeys;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.process.PayProcessHelper;

import java.util.HashMap;

/**
 * The native pay's step that offers the points: the step's point label; using them or not is sent
 * ("bonus_points_switch", 1 or 0) to the step's submit url, and the answer goes on as the pay's
 * next step. The listener, if any, hears the dialog close.
 */
public class PointDeductDialogFragment extends DialogFragment {
    private static final String TAG = "PointDeductDialogFragment";

    private DialogInterface.OnDismissListener onDismissListener;

    public static void show(FragmentActivity activity, BankInfo bankInfo, DialogInterface.OnDismissListener listener) {
        PointDeductDialogFragment fragment = new PointDeductDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("bankInfo", bankInfo);
        fragment.setArguments(arguments);
        fragment.onDismissListener = listener;
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BankInfo bankInfo = (BankInfo) getArguments().getSerializable("bankInfo");
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage(bankInfo.getPointLabel().getContent())
                .setPositiveButton(R.string.mpay__point_deduct_use, (dialog, which) -> submit(bankInfo, "1"))
                .setNegativeButton(R.string.mpay__point_deduct_not_use, (dialog, which) -> submit(bankInfo, "0"))
                .create();
    }

    private void submit(BankInfo bankInfo, String pointSwitch) {
        HashMap<String, String> params = new HashMap<>();
        params.put(PayParamKeys.bonusPointsSwitch, pointSwitch);
        PayProcessHelper.submitStep(getActivity(), bankInfo.getSubmitUrl(), params, null, null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
