/*
 * Dialog that passes each window focus change on to an optional listener, once the platform has
 * handled it.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class SecurityDialog extends Dialog {

    /**
     * Holds at most one listener; setFocusListener replaces it, and null turns forwarding off.
     */
    public WindowFocusListener focusListener;

    public SecurityDialog(@NonNull Context context) {
        super(context);
    }

    public SecurityDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public SecurityDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setFocusListener(WindowFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The base handling runs first, so the listener sees the focus change after the dialog has
        // applied it.
        super.onWindowFocusChanged(hasFocus);
        if (focusListener != null) {
            focusListener.onWindowFocusChanged(hasFocus);
        }
    }

    public interface WindowFocusListener {
        void onWindowFocusChanged(boolean hasFocus);
    }
}
