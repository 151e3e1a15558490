/*
 * Dialog button listener that, on a tap of any button it is set on, opens the password retrieval
 * page from the dialog's host activity and then finishes that activity.
 */
package com.meituan.passport.dialogs;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.retrieve.RetrievePassportActivity;

/**
 * The "modify password" button: opens the password page and closes the host screen.
 */
public class ModifyPasswordClickListener implements DialogInterface.OnClickListener {
    public final DialogFragment fragment;

    public ModifyPasswordClickListener(DialogFragment fragment) {
        this.fragment = fragment;
    }

    public static ModifyPasswordClickListener create(DialogFragment fragment) {
        return new ModifyPasswordClickListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FragmentActivity activity = fragment.getActivity();
        // getActivity returns null once the fragment is detached, so a late tap does nothing
        // instead of failing.
        if (activity != null) {
            RetrievePassportActivity.startPasswordPage(activity, "", "");
            activity.finish();
        }
    }
}
