/*
 * Shows a bottom panel announcing that feedback was applied, with a tip line supplied by the
 * caller. showWithTip stores the tip and then shows the panel. When the view is built,
 * onCreateView keeps the tip TextView and onViewCreated fills it, so the tip must be stored before
 * the view exists.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.multiplecancel;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedbackSuccessPanel extends BottomPanelDialog {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Null until showWithTip sets it; it is read once in onViewCreated, so later changes do not
     * reach a panel already on screen.
     */
    private String tipText;

    private TextView tipView;

    public FeedbackSuccessPanel() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "82bbdfdf52320884244e7d8d48058b46", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "82bbdfdf52320884244e7d8d48058b46", new Class[0], Void.TYPE);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "9d926342fd5693d1939a6f0ea7620faa", 4611686018427387904L, new Class[]{Bundle.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "9d926342fd5693d1939a6f0ea7620faa", new Class[]{Bundle.class}, Dialog.class);
        }
        // setCanceledOnTouchOutside(false) keeps a tap outside the panel from dismissing it.
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        onCreateDialog.setCanceledOnTouchOutside(false);
        return onCreateDialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "ec1304e2b626186de44679496bc9d680", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "ec1304e2b626186de44679496bc9d680", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The layout is inflated without a parent and handed to setContentLayout. The returned
        // view comes from super.onCreateView, so the tip view is looked up in contentView before
        // that call.
        View contentView = layoutInflater.inflate(R.layout.qcsc_layout_multiple_cancel_applied_success, null);
        setContentLayout(contentView);
        TextView textView = (TextView) contentView.findViewById(R.id.tv_apply_success_tip);
        this.tipView = textView;
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, patchRedirect, false, "331cacbfd603b307b4b3345c85c8e5ce", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, patchRedirect, false, "331cacbfd603b307b4b3345c85c8e5ce", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        setCancelEnabled(false);
        // tipView was captured in onCreateView; a panel shown without showWithTip gets a null tip
        // and shows a blank line.
        this.tipView.setText(this.tipText);
    }

    public final void showWithTip(String str, FragmentManager fragmentManager) {
        if (PatchProxy.isSupport(new Object[]{str, fragmentManager}, this, patchRedirect, false, "ee6a94125643dcb9dffdcda871077e0b", 4611686018427387904L, new Class[]{String.class, FragmentManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, fragmentManager}, this, patchRedirect, false, "ee6a94125643dcb9dffdcda871077e0b", new Class[]{String.class, FragmentManager.class}, Void.TYPE);
            return;
        }
        this.tipText = str;
        // The fixed tag lets the FragmentManager find this panel later through findFragmentByTag.
        show(fragmentManager, "feedback_success_panel_tag");
    }
}
