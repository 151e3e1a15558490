package com.meituan.android.qcsc.business.order.enterprise;

import android.app.Dialog;
import android.content.Context;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.order.model.trip.enterprise.StaffBindInfo;
import com.meituan.android.qcsc.widget.dialog.QcsDialog;

import java.util.List;

/**
 * Lets the rider pick who pays a bill: the rider (0) or the rider's enterprise (1), when the
 * bill may take it.
 */
public class BillPicker {

    public interface OnBillSelectedListener {
        void onSelected(int billType);
    }

    private final Context context;
    private boolean cancelable;
    private OnBillSelectedListener listener;
    private Dialog dialog;

    public BillPicker(Context context) {
        this.context = context;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnBillSelectedListener(OnBillSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the bill types of billTypes, the current one first in the title; the enterprise's
     * only when billTypes holds it and the rider has an enterprise.
     */
    public void show(int billType, String orderId, int carType, StaffBindInfo enterprise, List<Integer> billTypes) {
        QcsDialog.Builder builder = new QcsDialog.Builder(context)
                .setTitle(context.getString(billType == EnterprisePayTypeDialog.PAY_ENTERPRISE
                        ? AppResources.StringRes.qcsc_enterprise : AppResources.StringRes.qcsc_enterprise_personal))
                .setNegativeButton(context.getString(AppResources.StringRes.qcsc_enterprise_personal),
                        (d, which) -> select(EnterprisePayTypeDialog.PAY_PERSONAL));
        if (enterprise != null && billTypes != null && billTypes.contains(EnterprisePayTypeDialog.PAY_ENTERPRISE)) {
            builder.setPositiveButton(context.getString(AppResources.StringRes.qcsc_enterprise),
                    (d, which) -> select(EnterprisePayTypeDialog.PAY_ENTERPRISE));
        }
        dialog = builder.build();
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    private void select(int billType) {
        dismiss();
        if (listener != null) {
            listener.onSelected(billType);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
