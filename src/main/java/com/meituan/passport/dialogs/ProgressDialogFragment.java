package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * The passport progress dialog: one at a time per FragmentManager, under a fixed tag.
 */
public class ProgressDialogFragment extends DialogFragment {

    public static final String TAG = "passport_progress";

    private static final String ARG_MESSAGE = "message";

    public static void showProgress(FragmentManager fragmentManager, int messageRes) {
        if (fragmentManager == null || fragmentManager.findFragmentByTag(TAG) != null) {
            return;
        }
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE, messageRes);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
    }

    public static void hideProgress(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment instanceof ProgressDialogFragment) {
            ((ProgressDialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        int messageRes = getArguments() != null ? getArguments().getInt(ARG_MESSAGE) : 0;
        if (messageRes != 0) {
            dialog.setMessage(getString(messageRes));
        }
        dialog.setIndeterminate(true);
        return dialog;
    }
}
