/*
 * Shows a bottom-panel dialog holding one tip message. showPanel stores the message and then shows
 * the dialog under a fixed tag. onCreateView inflates the layout, hands it to the base dialog as
 * pending content and keeps the tip TextView. onViewCreated then writes the stored message into
 * that TextView, so the message must be set through showPanel before the view is built. Touches
 * outside the panel do not cancel it, and the close button is shown.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.multiplecancel;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.widget.dialog.QcscBottomPanelDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedbackSuccessPanel extends QcscBottomPanelDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fragment tag passed to show, so the panel can be found in the FragmentManager under this
     * name.
     */
    public static final String TAG = "feedback_success_panel_tag";
    /**
     * Set by showPanel and read in onViewCreated; it stays null if the dialog is shown any other
     * way.
     */
    public String message;
    /**
     * Assigned in onCreateView and read in onViewCreated, which the fragment lifecycle runs
     * afterwards.
     */
    public TextView tipView;

    public void showPanel(String message, FragmentManager fragmentManager) {
        // If PatchProxy reports support for this method id, the call goes through accessDispatch
        // and the rest of the body is skipped.
        if (PatchProxy.isSupport(new Object[]{message, fragmentManager}, this, changeQuickRedirect, 2593142)) {
            PatchProxy.accessDispatch(new Object[]{message, fragmentManager}, this, changeQuickRedirect, 2593142);
            return;
        }
        this.message = message;
        show(fragmentManager, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5457127)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5457127);
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // With this off, a tap outside the panel leaves it open, so the user has to use the close
        // control.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 15810016)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 15810016);
        }
        View view = inflater.inflate(AppResources.LayoutRes2.qcsc_layout_multiple_cancel_applied_success, null);
        // The inflated layout is registered as pending content before super.onCreateView runs; the
        // view returned by super is what the fragment displays.
        setPendingContent(view);
        tipView = view.findViewById(AppResources.IdRes2.tv_apply_success_tip);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 5233404)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 5233404);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        setCloseHidden(false);
        // tipView was found in onCreateView, so this depends on that method having run first.
        tipView.setText(message);
    }
}
