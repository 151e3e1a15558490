/*
 * Shows an alert telling the user their password is weak, with a modify-password button and a
 * cancel button whose listeners are built from this fragment. configureBuilder fills the message
 * and buttons into a builder handed in by the base class, and onCreateDialog then blocks
 * cancelling by outside touch or back. If a cancel still arrives, the hosting activity is
 * finished.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.v7.app.AlertDialog;

import com.meituan.passport.PassportResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class PasswordTooWeakDialogFragment extends AlertDialogFragment {
    // When this field is set and isSupport accepts a call, each method passes its arguments to
    // PatchProxy.accessDispatch instead of running its own body.
    public static ChangeQuickRedirect quickRedirect;

    public PasswordTooWeakDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "4924dce08942aa801934b25c8c1f3025", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "4924dce08942aa801934b25c8c1f3025", new Class[0], Void.TYPE);
        }
    }

    @Override // android.support.v4.app.DialogFragment
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, quickRedirect, false, "b06092fc3e6b3ccbf30050e3aee230ac", 4611686018427387904L, new Class[]{Bundle.class}, Dialog.class)) {
            // When the call is dispatched, the dispatched result is returned in place of the
            // dialog built below.
            return (Dialog) PatchProxy.accessDispatch(new Object[]{bundle}, this, quickRedirect, false, "b06092fc3e6b3ccbf30050e3aee230ac", new Class[]{Bundle.class}, Dialog.class);
        }
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        // Both flags are set on the created dialog, and the fragment is made non-cancelable too
        // because it re-applies its own flag to the dialog, so the dialog ignores an outside touch
        // or back.
        onCreateDialog.setCanceledOnTouchOutside(false);
        onCreateDialog.setCancelable(false);
        setCancelable(false);
        return onCreateDialog;
    }

    @Override // android.support.v4.app.DialogFragment, android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, quickRedirect, false, "4651891c9b57d5b8875723f9947416fa", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, quickRedirect, false, "4651891c9b57d5b8875723f9947416fa", new Class[]{DialogInterface.class}, Void.TYPE);
            // Returning here skips the default cancel handling and the activity finish when the
            // call is dispatched.
            return;
        }
        super.onCancel(dialogInterface);
        // A detached fragment gets null from getActivity, so nothing is finished; otherwise cancel
        // closes the whole screen, not just the dialog.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override // com.meituan.passport.dialogs.AlertDialogFragment
    public final void configureBuilder(AlertDialog.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, quickRedirect, false, "c816bffed39cf723d504ea94bfd346dc", 4611686018427387904L, new Class[]{AlertDialog.Builder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, quickRedirect, false, "c816bffed39cf723d504ea94bfd346dc", new Class[]{AlertDialog.Builder.class}, Void.TYPE);
        } else {
            // Each setter returns the builder, so the message and both buttons chain in one
            // statement; each button's listener gets this fragment through its create factory.
            builder.setMessage(PassportResources.StringRes.passport_password_weak_tip).setPositiveButton(PassportResources.StringRes.passport_modify_password, ModifyPasswordClickListener.create(this)).setNegativeButton(PassportResources.StringRes.passport_cancel, CancelPasswordClickListener.create(this));
        }
    }
}
