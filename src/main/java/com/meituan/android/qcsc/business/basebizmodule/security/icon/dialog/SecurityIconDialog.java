package com.meituan.android.qcsc.business.basebizmodule.security.icon.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.meituan.android.qcsc.business.R;

/**
 * The popup of the driver's certification: when the driver's identity was certified, with a
 * button to the security details. One instance is shown again and again by its caller.
 */
public class SecurityIconDialog extends DialogFragment {
    public static final String TAG = "SecurityIconDialog";

    /**
     * The button of the popup was pressed.
     */
    public interface ActionListener {
        void onAction();
    }

    private String buyTime;
    private long iconInfo;
    private DialogInterface.OnDismissListener dismissListener;
    private ActionListener actionListener;

    /**
     * Shows the popup over the activity; it does nothing while the popup is already shown.
     */
    public void show(FragmentActivity activity, String buyTime, long iconInfo,
                     DialogInterface.OnDismissListener dismissListener, ActionListener actionListener) {
        if (activity == null || isAdded()) {
            return;
        }
        this.buyTime = buyTime;
        this.iconInfo = iconInfo;
        this.dismissListener = dismissListener;
        this.actionListener = actionListener;
        activity.getSupportFragmentManager().beginTransaction().add(this, TAG).commitNowAllowingStateLoss();
    }

    public long getIconInfo() {
        return iconInfo;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = getString(R.string.qcsc_security_icon_certified, buyTime == null ? "" : buyTime);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.qcsc_security_icon_title)
                .setMessage(message)
                .setPositiveButton(R.string.qcsc_security_icon_action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (actionListener != null) {
                            actionListener.onAction();
                        }
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Closes the popup if it is shown.
     */
    @Override
    public void dismiss() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
