package com.meituan.passport.dialogs;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * The "cancel" button: keeps the password and closes the host screen, as a cancel of the dialog
 * does.
 */
public class CancelPasswordClickListener implements DialogInterface.OnClickListener {
    public final DialogFragment fragment;

    public CancelPasswordClickListener(DialogFragment fragment) {
        this.fragment = fragment;
    }

    public static CancelPasswordClickListener create(DialogFragment fragment) {
        return new CancelPasswordClickListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
