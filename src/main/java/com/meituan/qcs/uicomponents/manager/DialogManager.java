/*
 * Holds one process-wide DialogListener, reached through getInstance, that dialogs such as
 * QcsProgressBar call with themselves once their layout is set up.
 */
package com.meituan.qcs.uicomponents.manager;

import android.app.Dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A single slot: setListener replaces any earlier listener, and null means no one is told.
     */
    public DialogListener listener;

    public DialogManager() {
    }

    public static DialogManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8605795)) {
            return (DialogManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8605795);
        }
        return DialogManagerHolder.getInstance();
    }


    public DialogListener getListener() {
        return listener;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public interface DialogListener {
        void onDialogCreated(Dialog dialog);
    }

    public static class DialogManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Class initialization runs once, so every getInstance call returns this same object;
         * instances made with the public constructor keep their own separate listener.
         */
        public final static DialogManager instance = new DialogManager();

        public static DialogManager getInstance() {
            return instance;
        }
    }
}
