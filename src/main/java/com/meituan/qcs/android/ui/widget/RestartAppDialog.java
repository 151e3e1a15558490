/*
 * Bottom alert dialog that prompts the user to restart the app. initView fills the base dialog's
 * content, title and single confirm button, and the constructor then makes the dialog
 * non-cancelable. A tap on confirm reaches onRestartClicked, which forwards the click to the
 * listener set through setClickListener.
 */
package com.meituan.qcs.android.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.qcs.client.android.R;
import com.meituan.qcs.legal.android.lawdialog.BaseBottomAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RestartAppDialog extends BaseBottomAlertDialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read at click time, so it can be set at any point before the user taps confirm; if it is
     * null, the tap triggers nothing in this class.
     */
    public View.OnClickListener clickListener;

    public RestartAppDialog(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7233161)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7233161);
            return;
        }
        // With both flags off, neither the back key nor a tap outside the dialog closes it.
        initView();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public final void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13709710)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13709710);
            return;
        }
        // attachToRoot is false, so the content layout only supplies layout parameters; the view
        // itself is handed to setContent on the next line.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.qcsc_dialog_restart_app,
                getContentLayout(), false);
        setContent(view);
        TextView restartContent = view.findViewById(R.id.restart_content);
        restartContent.setText(getContext().getResources().getString(R.string.qcsc_dialog_restart_content));
        setTitle(getContext().getResources().getString(R.string.qcsc_dialog_restart_title));
        // Hiding cancel leaves confirm as the only button.
        setCancelButtonVisibility(View.GONE);
        setConfirmButtonText(getContext().getResources().getString(R.string.qcsc_text_restart));
        // The method reference routes confirm clicks through onRestartClicked, so the listener is
        // looked up only when the click happens.
        setConfirmButtonListener(this::onRestartClicked);
    }

    public void onRestartClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 368796)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 368796);
            return;
        }
        // Returns without calling the listener when the dialog no longer has a context.
        if (getContext() == null) {
            return;
        }
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    public RestartAppDialog setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // Returning this lets construction and listener setup be chained in one expression before
        // the dialog is shown.
        return this;
    }
}
