/*
 * Runs the password-entry step of a balance withdrawal on top of the PasswordVerifyFragment
 * screen. When the hosting activity's intent carries a PasswordDialogConfig, the bank row is
 * swapped for the withdrawal amount. The host activity becomes the PasswordSubmitListener in
 * onAttach. Once onPasswordChanged reports a finished entry with a config present, the password
 * goes to that listener and the view starts hiding. A back press closes the activity with a
 * cancelled result. Each method first asks PatchProxy whether a replacement is registered; if one
 * is, it forwards the call and skips its own body.
 */
package com.meituan.android.payaccount.balance;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.payaccount.PayAccountResources;
import com.meituan.android.payaccount.balance.bean.PasswordDialogConfig;
import com.meituan.android.paybase.password.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.paybase.utils.TypefaceUtils;
import com.meituan.android.paycommon.lib.business.PasswordVerifyFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WithdrawVerifyPasswordFragment extends PasswordVerifyFragment {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Set in onViewCreated from the intent extras and null without them. While null, the default
     * bank display stays and onPasswordChanged never submits.
     */
    private PasswordDialogConfig dialogConfig;
    /**
     * Assigned only when the host activity implements PasswordSubmitListener; otherwise it stays
     * null.
     */
    private PasswordSubmitListener listener;

    public WithdrawVerifyPasswordFragment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ce728c95e15dda1db72be79ab2b232d9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ce728c95e15dda1db72be79ab2b232d9", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "c5a2a1f265361a8fd5c5efef8ff6dae3", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "c5a2a1f265361a8fd5c5efef8ff6dae3", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.onAttach(context);
        // The cast happens only after the instanceof check, so a host that doesn't implement the
        // interface leaves listener unset instead of throwing ClassCastException.
        if (getActivity() != null && (getActivity() instanceof PasswordSubmitListener)) {
            this.listener = (PasswordSubmitListener) getActivity();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, quickRedirect, false, "edcf8d1a0b31e01908f30f5a3dc762ae", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, quickRedirect, false, "edcf8d1a0b31e01908f30f5a3dc762ae", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        // The inherited price and bank area is shown first, and the block below hides the bank
        // part only when a config is found.
        showPriceBankContainer();
        // The config is read from the host activity's intent, not from this fragment's arguments,
        // although newInstance stores it in the arguments under the same key
        // extra_psw_dialog_config.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            this.dialogConfig = (PasswordDialogConfig) extras.getSerializable("extra_psw_dialog_config");
            if (this.dialogConfig != null) {
                // 8 is View.GONE and 0 below is View.VISIBLE. The bank row is removed from layout
                // and the page tip takes its place with the withdrawal-amount label.
                view.findViewById(PayAccountResources.IdRes.bank_container).setVisibility(8);
                TextView textView = (TextView) view.findViewById(PayAccountResources.IdRes.page_tip);
                textView.setVisibility(0);
                textView.setText(getString(PayAccountResources.StringRes.payaccount_withdraw_amount));
                TextView textView2 = (TextView) view.findViewById(PayAccountResources.IdRes.real_price);
                Typeface typeface = TypefaceUtils.getTypeface(getContext());
                // TypefaceUtils may return null, and then the amount and the currency symbol keep
                // the default font. When a typeface is found, both get it so they match.
                if (typeface != null) {
                    textView2.setTypeface(typeface);
                    ((TextView) view.findViewById(PayAccountResources.IdRes.money_symbol)).setTypeface(typeface);
                }
                // The amount text comes straight from the config with no formatting here.
                textView2.setText(this.dialogConfig.getPriceText());
            }
        }
    }

    /**
     * Packs the config into the fragment arguments under extra_psw_dialog_config, which the
     * platform keeps across fragment recreation. Note that onViewCreated looks for the config in
     * the activity intent, not here.
     */
    public static WithdrawVerifyPasswordFragment newInstance(PasswordDialogConfig passwordDialogConfig) {
        if (PatchProxy.isSupport(new Object[]{passwordDialogConfig}, null, quickRedirect, true, "15813e6a01c54d53f5a4258154ae47ed", 4611686018427387904L, new Class[]{PasswordDialogConfig.class}, WithdrawVerifyPasswordFragment.class)) {
            return (WithdrawVerifyPasswordFragment) PatchProxy.accessDispatch(new Object[]{passwordDialogConfig}, null, quickRedirect, true, "15813e6a01c54d53f5a4258154ae47ed", new Class[]{PasswordDialogConfig.class}, WithdrawVerifyPasswordFragment.class);
        }
        WithdrawVerifyPasswordFragment withdrawVerifyPasswordFragment = new WithdrawVerifyPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_psw_dialog_config", passwordDialogConfig);
        withdrawVerifyPasswordFragment.setArguments(bundle);
        return withdrawVerifyPasswordFragment;
    }

    @Override
    public final String getTitle() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "7757f7c55802dc408a46722c557fe441", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "7757f7c55802dc408a46722c557fe441", new Class[0], String.class);
        }
        return getString(PayAccountResources.StringRes.payaccount_withdraw_input_psw);
    }

    @Override
    public final void onCancel() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "5e7fe8bd4e965a678abb1fbc3637ee33", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "5e7fe8bd4e965a678abb1fbc3637ee33", new Class[0], Void.TYPE);
        } else {
            super.onCancel();
        }
    }

    @Override
    public final void onForgetPassword() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a37211561a40e225076a6d053b15ce2d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a37211561a40e225076a6d053b15ce2d", new Class[0], Void.TYPE);
        } else {
            RetrievePasswordActivity.start(getActivity(), 303);
        }
    }

    @Override
    public final void onPasswordHidden() {
    }

    @Override
    public final boolean handleBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "28a6f8aac6dd4086f49783b26590fd8e", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "28a6f8aac6dd4086f49783b26590fd8e", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Back is always consumed: returning true tells the caller the press was handled, and the
        // whole activity closes as cancelled.
        finishWithCancel();
        return true;
    }

    public final void finishWithCancel() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "7daacadac82a1435f8b0646324916d4e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "7daacadac82a1435f8b0646324916d4e", new Class[0], Void.TYPE);
        } else if (isAdded()) {
            // The isAdded guard above keeps getActivity() non-null. 0 is Activity.RESULT_CANCELED,
            // so the caller sees a cancel before the activity finishes.
            getActivity().setResult(0);
            getActivity().finish();
        }
    }

    @Override
    public final void onPasswordChanged(String str, boolean z) {
        if (PatchProxy.isSupport(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "68d350108d5f7fa46dbbf5481171a0f7", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "68d350108d5f7fa46dbbf5481171a0f7", new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onPasswordChanged(str, z);
        // Submission needs both a true flag and a config from the intent. listener is set only in
        // onAttach, so a host that supplies a config needs to implement PasswordSubmitListener for
        // this call to reach it.
        if (z && this.dialogConfig != null) {
            this.listener.onPasswordSubmit(str);
            startHideAnimation();
        }
    }

    /**
     * Implemented by the hosting activity to receive the entered password. Being package-private,
     * only types in this package can implement it.
     */
    interface PasswordSubmitListener {
        void onPasswordSubmit(String str);
    }
}
