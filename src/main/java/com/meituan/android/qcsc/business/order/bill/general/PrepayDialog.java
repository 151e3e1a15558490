package com.meituan.android.qcsc.business.order.bill.general;

import android.app.Activity;
import android.app.Dialog;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.widget.dialog.QcsDialog;

/**
 * Asks the rider of an enterprise order to prepay it: pay goes on to the payment, close leaves
 * it.
 */
public class PrepayDialog {

    public interface OnPayListener {
        void onPay();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private final Activity activity;
    private OnPayListener payListener;
    private OnCloseListener closeListener;
    private String orderId;
    private Dialog dialog;

    public PrepayDialog(Activity activity) {
        this.activity = activity;
    }

    public void setOnPayListener(OnPayListener listener) {
        this.payListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new QcsDialog.Builder(activity)
                    .setTitle(activity.getString(AppResources.StringRes.qcsc_enterprise_confirm_prepay))
                    .setPositiveButton(activity.getString(AppResources.StringRes.qcsc_confirm_prepay), (d, which) -> {
                        d.dismiss();
                        if (payListener != null) {
                            payListener.onPay();
                        }
                    })
                    .setNegativeButton(activity.getString(android.R.string.cancel), (d, which) -> {
                        d.dismiss();
                        if (closeListener != null) {
                            closeListener.onClose();
                        }
                    })
                    .build();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
