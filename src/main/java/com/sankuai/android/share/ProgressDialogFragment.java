/*
 * Shows and hides one indeterminate progress dialog that is registered in a FragmentManager under
 * the tag "progress". show reuses a DialogFragment already held under that tag, or creates a new
 * ProgressDialogFragment, and adds it only when it is not already added. dismiss looks up the same
 * tag and acts only on an added DialogFragment, so calling it when nothing is shown does nothing.
 * Both commit allowing state loss, so they still run after the host has saved its state, and both
 * ignore a null manager.
 */
package com.sankuai.android.share;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProgressDialogFragment extends DialogFragment {
    /**
     * Shared patch hook: when PatchProxy.isSupport matches a method against it, that method's call
     * goes to accessDispatch and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e23afcaa0ebc658c2bda8258f8c4a818", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e23afcaa0ebc658c2bda8258f8c4a818");
        }
        // Built from the host activity and this fragment's theme, so it must only be created while
        // the fragment is attached.
        ProgressDialog progressDialog = new ProgressDialog(getActivity(), getTheme());
        progressDialog.setIndeterminate(true);
        // Back presses and outside touches cannot close the dialog, so it stays up until dismiss
        // is called.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("\u52a0\u8f7d\u4e2d...");
        return progressDialog;
    }

    public static void show(FragmentManager fragmentManager) {
        Object[] objArr = {fragmentManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9dfa9ee7b03e8198a5496edca15d8dd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9dfa9ee7b03e8198a5496edca15d8dd0");
        } else if (fragmentManager == null) {
        } else {
            Fragment findFragmentByTag = fragmentManager.findFragmentByTag("progress");
            // A fragment under "progress" that is not a DialogFragment is not reused; a fresh
            // instance is built and added under the same tag instead.
            if (findFragmentByTag == null || !(findFragmentByTag instanceof DialogFragment)) {
                findFragmentByTag = new ProgressDialogFragment();
            }
            // Repeated show calls do not stack dialogs, because an already-added fragment returns
            // here.
            if (findFragmentByTag.isAdded()) {
                return;
            }
            fragmentManager.beginTransaction().add(findFragmentByTag, "progress").commitAllowingStateLoss();
        }
    }

    public static void dismiss(FragmentManager fragmentManager) {
        Object[] objArr = {fragmentManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "565efa80892fe61d2140aed28423fbec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "565efa80892fe61d2140aed28423fbec");
        } else if (fragmentManager == null) {
        } else {
            Fragment findFragmentByTag = fragmentManager.findFragmentByTag("progress");
            // Also covers a dialog that is still pending or already removed: without isAdded,
            // dismissAllowingStateLoss could act on a fragment that has no dialog.
            if (findFragmentByTag == null || !(findFragmentByTag instanceof DialogFragment) || !findFragmentByTag.isAdded()) {
                return;
            }
            ((DialogFragment) findFragmentByTag).dismissAllowingStateLoss();
        }
    }
}
