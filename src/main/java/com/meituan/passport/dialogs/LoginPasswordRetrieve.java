/*
 * Builds a dialog for a user who has forgotten a password, with three choices: switch to dynamic
 * login, retrieve the password, or cancel. onCreateDialog creates an AlertDialog, and
 * setupDialogBuilder fills in its title and a MessageButtonsView that holds the message and
 * buttons. Each click goes to a private handler that reports the choice to the Listener, if one is
 * set, and then dismisses the dialog with state loss allowed. Every method first asks PatchProxy
 * whether a replacement is registered through changeQuickRedirect and, if so, dispatches to it
 * instead of running its own body.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.meituan.passport.PassportResources;
import com.meituan.passport.view.MessageButtonsView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class LoginPasswordRetrieve extends DialogFragment {

    // Hotfix redirect used by PatchProxy to replace method bodies at runtime
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callbacks for the two non-cancel buttons; the cancel button only dismisses and reports
     * nothing.
     */
    public interface Listener {
        void onDynamicLogin();

        void onRetrievePassword();
    }

    /**
     * Set through setListener and may stay null, in which case clicks still dismiss the dialog but
     * no callback runs.
     */
    public Listener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15166830)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15166830);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            setupDialogBuilder(builder);
            builder.create();
            return builder.create();
        }
    }

    /**
     * Sets the title and uses a MessageButtonsView as the custom content view, wiring each of its
     * three buttons to a private handler on this fragment.
     */
    public void setupDialogBuilder(AlertDialog.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, 16235717)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, 16235717);
            return;
        }
        builder.setTitle(PassportResources.LoginStrings.passport_forget_password_tip);
        MessageButtonsView buttonsView = new MessageButtonsView(getContext());
        // Inside the anonymous click listeners, this would refer to the listener object, so the
        // fragment is captured in a local to reach its private handlers.
        LoginPasswordRetrieve retrieve = this;
        buttonsView
                .setMessage(PassportResources.LoginStrings.passport_recommend_dynamic_login_tip)
                .addButton(PassportResources.LoginStrings.passport_dynamic_login_recommend, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        retrieve.onDynamicLoginClicked(view);
                    }
                })
                .addButton(PassportResources.LoginStrings.passport_retrieve_password, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        retrieve.onRetrievePasswordClicked(view);
                    }
                })
                .addButton(PassportResources.LoginStrings.passport_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        retrieve.onCancelClicked(view);
                    }
                });
        builder.setView(buttonsView);
    }

    /**
     * Returns this so the call can be chained, e.g. new
     * LoginPasswordRetrieve().setListener(l).show(fm, tag).
     */
    public LoginPasswordRetrieve setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    private void onCancelClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 14547628)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 14547628);
        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * The listener is notified before dismissal is requested, and the dialog is dismissed whether
     * or not a listener exists.
     */
    private void onDynamicLoginClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 15749280)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 15749280);
        } else {
            if (listener != null) {
                listener.onDynamicLogin();
            }
            // Dismissing with state loss allowed avoids an exception if the click arrives after
            // the host has saved its state.
            dismissAllowingStateLoss();
        }
    }

    /**
     * Follows the same order as the dynamic login handler: notify the listener if present, then
     * dismiss.
     */
    private void onRetrievePasswordClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 4572360)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 4572360);
        } else {
            if (listener != null) {
                listener.onRetrievePassword();
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        if (PatchProxy.isSupport(new Object[]{manager, tag}, this, changeQuickRedirect, 4377284)) {
            PatchProxy.accessDispatch(new Object[]{manager, tag}, this, changeQuickRedirect, 4377284);
            return;
        }
        // super.show commits a normal transaction, which can throw when the host has already saved
        // its state; on any exception the fragment is instead added under the same tag in a
        // transaction committed with state loss allowed.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

}
