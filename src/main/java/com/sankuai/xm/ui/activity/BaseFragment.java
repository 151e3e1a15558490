/*
 * Gives fragments a base class that ties helper state to the fragment lifecycle. onAttach records
 * the screen width in a static field. onCreate makes a Handler unless the UI controller is not
 * initialized, in which case it finishes the host activity, and onDestroy clears that Handler's
 * pending work. Delayed runnables go through the Handler, UI-thread runnables go through the host
 * activity, and two dialogs kept in fields are shown through ListSearchView and then dismissed and
 * cleared in onDestroyView. Every method first asks PatchProxy whether a replacement is registered
 * and, if so, forwards the call and skips its own body.
 */
package com.sankuai.xm.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.DebugFlags;
import com.sankuai.xm.base.util.ListSearchView;
import com.sankuai.xm.chatkit.log.ChatKitLogger;
import com.sankuai.xm.imui.session.view.SafeDialog;
import com.sankuai.xm.monitor.report.ExceptionReporter;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.UiController;

import java.util.HashMap;

public class BaseFragment extends Fragment {
    /**
     * Passed to every PatchProxy check in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Dialog messageDialog;
    private Dialog settingsDialog;
    /**
     * Static, so all instances share one value, and each attach with a non-null context overwrites
     * it.
     */
    public static int screenWidth;
    private HashMap<Integer, Object> objectCache;
    /**
     * Stays null until onCreate reaches its end, and runDelayed checks for that.
     */
    private Handler handler;

    public BaseFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb8a6a855929c557a373b662aac209bd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb8a6a855929c557a373b662aac209bd", new Class[0], Void.TYPE);
        } else {
            this.objectCache = new HashMap<>();
            this.handler = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ec5a1bb3a519640f688754ba0ee418d8", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            super.onAttach(context);
            if (context != null) {
                // A null context skips this, leaving the width from an earlier attach, or 0 if
                // there was none.
                screenWidth = DebugFlags.getScreenWidth(context);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ec5a1bb3a519640f688754ba0ee418d8", new Class[]{Context.class}, Void.TYPE);
        }
    }

    /**
     * Hands r to the host activity's runOnUiThread, so r is dropped silently when getActivity
     * returns null. Activity.runOnUiThread runs r inline when already on the UI thread, so
     * exceptions from r itself can land in this catch; they are logged and reported rather than
     * rethrown.
     */
    public final void runOnUiThread2(Runnable r) {
        if (PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, false, "c43a996753cc6ed84da1c35236cb4798", 4611686018427387904L, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, false, "c43a996753cc6ed84da1c35236cb4798", new Class[]{Runnable.class}, Void.TYPE);
        } else {
            try {
                if (this.getActivity() != null) {
                    this.getActivity().runOnUiThread(r);
                }
            } catch (Exception e) {
                ChatKitLogger.logException(e);
                ExceptionReporter.report("imkit", "BaseFragment::runOnUiThread", e);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "21d60a48df555a5fd26731f4b71d30a8", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            super.onCreate(savedInstanceState);
            // Both conditions must hold: with no activity the check is passed over and the Handler
            // is still made, but with an activity and an uninitialized controller the method
            // returns before the Handler exists.
            if (!UiController.getInstance().isInitialized() && this.getActivity() != null) {
                this.getActivity().finish();
                return;
            }

            // Handler() binds to the looper of the thread running onCreate, the main thread for
            // fragments, so posted runnables run there.
            this.handler = new Handler();
        } else {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "21d60a48df555a5fd26731f4b71d30a8", new Class[]{Bundle.class}, Void.TYPE);
        }
    }

    @Override
    public void onDestroyView() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65be0eb558afe0c7fc3e311319d6452d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // Dismissed before the view goes, and the fields are nulled so that showSettingsDialog
            // builds a new dialog for the next view.
            ListSearchView.dismissDialog(this.messageDialog);
            ListSearchView.dismissDialog(this.settingsDialog);
            this.messageDialog = null;
            this.settingsDialog = null;
            super.onDestroyView();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65be0eb558afe0c7fc3e311319d6452d", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3dc855a8110dc0b947595de5cd519ffb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            super.onDestroy();
            // The handler is never created when onCreate finished the activity early
            if (this.handler != null) {
                // A null token removes every pending callback and message, so runnables queued
                // through runDelayed never run after destruction.
                this.handler.removeCallbacksAndMessages(null);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3dc855a8110dc0b947595de5cd519ffb", new Class[0], Void.TYPE);
        }
    }

    /**
     * Queues r on this fragment's Handler; before onCreate, or when onCreate returned early, the
     * Handler is null and r is dropped without notice.
     */
    public final void runDelayed(Runnable r, int delayMillis) {
        // The patch check and dispatch also pass delayMillis.
        if (PatchProxy.isSupport(new Object[]{r, new Integer(delayMillis)}, this, changeQuickRedirect, false, "43e28e0dcad6698a323ff98ef6e06677", 4611686018427387904L, new Class[]{Runnable.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{r, new Integer(delayMillis)}, this, changeQuickRedirect, false, "43e28e0dcad6698a323ff98ef6e06677", new Class[]{Runnable.class, Integer.TYPE}, Void.TYPE);
        } else {
            // The runnable runs after the given delay in milliseconds
            if (this.handler != null) {
                this.handler.postDelayed(r, delayMillis);
            }

        }
    }

    /**
     * Any earlier message dialog is dismissed before the new one replaces it in the field, so at
     * most one is kept here.
     */
    public final void showMessageDialog(String message, DialogInterface.OnClickListener listener) {
        if (!PatchProxy.isSupport(new Object[]{message, listener}, this, changeQuickRedirect, false, "9d6f3fa0787ff42438f7e1ffab1668c9", 4611686018427387904L, new Class[]{String.class, DialogInterface.OnClickListener.class}, Void.TYPE)) {
            // The dialog is rebuilt on each call, so the current message and listener are shown.
            ListSearchView.dismissDialog(this.messageDialog);
            // The builder takes getActivity as its context; OK calls listener, while Cancel has a
            // null listener and only closes the dialog.
            this.messageDialog = (new SafeDialog.Builder(this.getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert)).setMessage(message).setPositiveButton(R.string.xm_sdk_btn_ok, listener).setNegativeButton(R.string.xm_sdk_btn_cancel, null).create();
            ListSearchView.showDialog(this.messageDialog);
        } else {
            PatchProxy.accessDispatch(new Object[]{message, listener}, this, changeQuickRedirect, false, "9d6f3fa0787ff42438f7e1ffab1668c9", new Class[]{String.class, DialogInterface.OnClickListener.class}, Void.TYPE);
        }
    }

    /**
     * Offers to open the system settings page for this app, with Cancel only closing the dialog.
     */
    public final void showSettingsDialog(String message) {
        if (!PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "fa024f124e19393de60848a0990b5980", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            // Built once per view, so only the first message is shown until the view is destroyed.
            if (this.settingsDialog == null) {
                // The settings button opens the system app-details screen instead of calling a
                // caller-given listener.
                this.settingsDialog = (new SafeDialog.Builder(this.getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert)).setMessage(message).setPositiveButton(R.string.xm_sdk_setting, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (!PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "b22c8542c51c4aee3ed196655574c029", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            // This action with a package URI built from the host's package name
                            // opens the details page for this app.
                            Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            settingsIntent.setData(Uri.fromParts("package", BaseFragment.this.getActivity().getPackageName(), null));
                            BaseFragment.this.startActivity(settingsIntent);
                        } else {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "b22c8542c51c4aee3ed196655574c029", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                        }
                    }
                }).setNegativeButton(R.string.xm_sdk_btn_cancel, null).create();
            }

            // Shown on every call, whether the dialog was just built or kept from an earlier call.
            ListSearchView.showDialog(this.settingsDialog);
        } else {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "fa024f124e19393de60848a0990b5980", new Class[]{String.class}, Void.TYPE);
        }
    }
}
