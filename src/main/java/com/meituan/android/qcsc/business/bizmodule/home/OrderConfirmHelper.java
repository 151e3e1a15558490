package com.meituan.android.qcsc.business.bizmodule.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * The confirm dialog of a submit that the script page asks for: its title and text as given; the
 * confirm button hands them back with the time.
 */
public class OrderConfirmHelper {

    public interface OnConfirmListener {
        void onConfirm(long time, String selectPopupId, String cid);
    }

    private final Context context;
    private OnConfirmListener listener;

    public OrderConfirmHelper(Context context, int mode) {
        this.context = context;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void show(final long time, final String popupId, final String bundleName, int mode) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(popupId)
                .setMessage(bundleName)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm(time, popupId, bundleName);
                        }
                    }
                })
                .show();
    }

    /**
     * The dialog starts no screen, so no result is its own.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
