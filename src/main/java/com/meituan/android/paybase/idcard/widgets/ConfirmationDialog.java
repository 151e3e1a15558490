/*
 * Shows a dialog with a message that the user can only leave through its two buttons: one sends
 * the user to the app's system settings screen and one closes the host activity. newInstance
 * stores the message under the "message" argument key, and onCreateDialog reads it back from there
 * when the dialog is built. showSafely displays the fragment and retries with a state-loss commit
 * if the normal show throws. Every method first asks PatchProxy whether changeQuickRedirect holds
 * a replacement; if it does, the call goes to accessDispatch and the method's own body is skipped.
 */
package com.meituan.android.paybase.idcard.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import com.meituan.android.paybase.utils.PayExceptionLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfirmationDialog extends DialogFragment {
    /**
     * Static, so one redirect object is checked by every instance and by the static methods alike;
     * while PatchProxy.isSupport rejects it, the normal bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ConfirmationDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2576788dbd419d24571e7987aeee68a4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2576788dbd419d24571e7987aeee68a4", new Class[0], Void.TYPE);
        }
    }

    public static ConfirmationDialog newInstance(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, "875163ccc83d2bc55ebd85dfd56025cb", 4611686018427387904L, new Class[]{String.class}, ConfirmationDialog.class)) {
            return (ConfirmationDialog) PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, "875163ccc83d2bc55ebd85dfd56025cb", new Class[]{String.class}, ConfirmationDialog.class);
        }
        // Keeping the message in the arguments bundle rather than in a field lets it survive the
        // framework recreating the fragment through the no-argument constructor.
        Bundle arguments = new Bundle();
        ConfirmationDialog fragment = new ConfirmationDialog();
        arguments.putString("message", message);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "685f314ef31fb8918d2b6cbf0bd891ba", 4611686018427387904L, new Class[]{Bundle.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "685f314ef31fb8918d2b6cbf0bd891ba", new Class[]{Bundle.class}, Dialog.class);
        }
        // getArguments() is only non-null when arguments were set, as newInstance does, so a
        // fragment built directly with the constructor fails here; the negative button's label
        // comes from the numeric resource id passed to setNegativeButton.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setMessage(getArguments().getString("message")).setCancelable(false).setPositiveButton("去设置", SettingsClickListener.create(this)).setNegativeButton(17039360, CancelClickListener.create(this)).create();
        alertDialog.setCancelable(false);
        // Touches outside the dialog window leave it open.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener(BackKeyListener.create());
        return alertDialog;
    }

    /**
     * Does nothing when manager is null; any exception from show, such as one raised after the
     * activity's state has been saved, is logged and the fragment is added again with
     * commitAllowingStateLoss, which commits anyway but may be lost if that state is later
     * restored.
     */
    public final void showSafely(FragmentManager manager, String tag) {
        if (PatchProxy.isSupport(new Object[]{manager, tag}, this, changeQuickRedirect, false, "34c66ee1da7f73cab78b7a0e808cda90", 4611686018427387904L, new Class[]{FragmentManager.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{manager, tag}, this, changeQuickRedirect, false, "34c66ee1da7f73cab78b7a0e808cda90", new Class[]{FragmentManager.class, String.class}, Void.TYPE);
        } else if (manager != null) {
            try {
                show(manager, tag);
            } catch (Exception e) {
                PayExceptionLogger.log(e);
                FragmentTransaction tran = manager.beginTransaction();
                tran.add(this, tag);
                tran.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Does nothing when the fragment is detached and getActivity() is null; otherwise it opens the
     * settings screen for this app's own package and then finishes the activity.
     */
    public static void onSettingsClick(ConfirmationDialog confirmationDialog, DialogInterface dialogInterface, int which) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, confirmationDialog, changeQuickRedirect, false, "ee3d40249fc517e4b7e3cf32c10fc9ed", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, confirmationDialog, changeQuickRedirect, false, "ee3d40249fc517e4b7e3cf32c10fc9ed", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        FragmentActivity activity = confirmationDialog.getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Builds a URI of the form "package:<name>", e.g. "package:com.example.app", to select
            // the app whose details are shown.
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            try {
                confirmationDialog.startActivity(intent);
            } catch (Exception e) {
                PayExceptionLogger.log(e);
                // Fall back to the list of all applications when the details screen can't be opened
                if (PatchProxy.isSupport(new Object[]{activity}, confirmationDialog, changeQuickRedirect, false, "31623d1ed8b182afa06b57047d6f9aa9", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, confirmationDialog, changeQuickRedirect, false, "31623d1ed8b182afa06b57047d6f9aa9", new Class[]{Context.class}, Void.TYPE);
                } else {
                    Intent settingsIntent = new Intent("android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS");
                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Checking that some activity resolves the intent avoids a second exception;
                    // if none does, no screen opens and the flow goes on to finish.
                    if (activity.getPackageManager().resolveActivity(settingsIntent, 65536) != null) {
                        activity.startActivity(settingsIntent);
                    }
                }
            }
            // Runs after either branch, so the host activity is closed whether or not a settings
            // screen could be opened.
            activity.finish();
        }
    }

    public static void onCancelClick(ConfirmationDialog confirmationDialog, DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, confirmationDialog, changeQuickRedirect, false, "77005105eccefc58bc0cf64ec31bc8cb", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, confirmationDialog, changeQuickRedirect, false, "77005105eccefc58bc0cf64ec31bc8cb", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Activity activity = confirmationDialog.getActivity();
        // Skips activities that are already finishing, so finish is not requested twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    // Consumes the back key so the dialog can't be dismissed with it
    public static boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(keyCode), event}, null, changeQuickRedirect, true, "3661fcba865b495de5fed6a7a6247521", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(keyCode), event}, null, changeQuickRedirect, true, "3661fcba865b495de5fed6a7a6247521", new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (keyCode == 4) {
            return true;
        } else {
            return false;
        }
    }
}
