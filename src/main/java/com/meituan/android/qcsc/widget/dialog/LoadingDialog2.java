/*
 * Shows a full-screen loading dialog with a text message that the user cannot dismiss. The message
 * is held in a field because the text view exists only after onCreate inflates the layout. Calling
 * setMessage before showing just stores it, onCreate then applies it, and later calls update the
 * view directly. showLoading wraps that whole sequence and returns the showing dialog, so the
 * caller can dismiss it.
 */
package com.meituan.android.qcsc.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.meituan.android.qcsc.widget.WidgetResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingDialog2 extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CharSequence message;
    public TextView messageView;

    public static LoadingDialog2 showLoading(Context context, CharSequence message) {
        if (PatchProxy.isSupport(new Object[]{context, message}, null, changeQuickRedirect, 12087016)) {
            return (LoadingDialog2) PatchProxy.accessDispatch(new Object[]{context, message}, null, changeQuickRedirect, 12087016);
        }
        LoadingDialog2 dialog = new LoadingDialog2(context);
        dialog.setMessage(message);
        // Back presses and outside touches are both disabled, so only an explicit dismiss() closes
        // the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public LoadingDialog2(Context context) {
        super(context, WidgetResources.Style.QcscTheme_FullScreenDialog);
        // Java runs super() before this check. A patch redirect can therefore only add to
        // construction, and the themed Dialog setup has already happened either way.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7331250)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7331250);
        }
    }

    public void setMessage(CharSequence message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 3883477)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 3883477);
            return;
        }
        this.message = message;
        // messageView stays null until onCreate has run, so before that only the field keeps the
        // text.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15068297)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15068297);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(WidgetResources.Layout.qcsc_dialog_loading);
        // Applies whatever setMessage stored before the view existed; a null message leaves the
        // text empty.
        messageView = (TextView) findViewById(WidgetResources.Id.tv_message);
        messageView.setText(message);
    }
}
