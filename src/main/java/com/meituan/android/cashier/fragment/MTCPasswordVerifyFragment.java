/*
 * Password-entry screen for the cashier, built on PasswordVerifyFragment. It fills in the page
 * title and tips from a PasswordConfiguration, and reports the outcome to the hosting activity
 * through its result. The configuration and an analytics event name come from the activity's
 * intent extras in onCreate. The configuration is also saved in onSaveInstanceState and read back
 * in onViewStateRestored, so it survives recreation. Closing the password view cancels and
 * finishes the activity. A successful verification with isVerifyResultDiscount set returns the
 * password hash with RESULT_OK. The text getters each fall back to the base class when nothing
 * more specific is available.
 */
package com.meituan.android.cashier.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.model.bean.PasswordConfiguration;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.password.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.paycommon.lib.business.PasswordVerifyFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTCPasswordVerifyFragment extends PasswordVerifyFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Drives getTitle, getTip and getSubTip; null means the base class texts are used.
     */
    private PasswordConfiguration passwordConfiguration;
    /**
     * Optional analytics event name; onCancel logs only when it is non-empty.
     */
    private String eventName;

    public MTCPasswordVerifyFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Both values come from the host activity's intent rather than fragment arguments; with no
        // extras they stay null.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            passwordConfiguration = (PasswordConfiguration) bundle.get("passwordconfiguration");
            eventName = (String) bundle.get("");
        }
    }

    @Override
    public final void onForgetPassword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            // Opens the password-retrieval screen for request code 203; the result comes back to
            // the activity, not this fragment.
            RetrievePasswordActivity.start(getActivity(), 203);
        }
    }

    @Override
    public final void onCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(eventName)) {
            // The close-dialog event is logged before super.onCancel so it is recorded even if the
            // base class tears the screen down.
            Analytics.logEvent(eventName, getString(R.string.cashier__mge_act_close_verify_psw), null);
        }
        super.onCancel();
    }

    @Override
    public final void onPasswordHidden() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        // isAdded guards getActivity, which is null once the fragment is detached, so a late
        // callback does nothing instead of crashing.
        if (isAdded()) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    @Override
    public final void onPasswordChanged(String passwordMd5, boolean isVerifyResultDiscount) {
        // The boolean argument goes to PatchProxy boxed as a Byte of 1 or 0, with boolean.class in
        // the signature array.
        if (PatchProxy.isSupport(new Object[]{passwordMd5, new Byte((byte) (isVerifyResultDiscount ? 1 : 0))}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{String.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{passwordMd5, new Byte((byte) (isVerifyResultDiscount ? 1 : 0))}, this, changeQuickRedirect, false, "", new Class[]{String.class, boolean.class}, Void.TYPE);
            return;
        }
        // The base class always sees the change; only the discount-verification case below also
        // ends the activity.
        super.onPasswordChanged(passwordMd5, isVerifyResultDiscount);
        if (!isVerifyResultDiscount) {
            return;
        }
        // A second patch point with a one-argument String signature covers the result-returning
        // block on its own.
        if (PatchProxy.isSupport(new Object[]{passwordMd5}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{passwordMd5}, this, changeQuickRedirect, false, "", new Class[]{String.class}, Void.TYPE);
        } else {
            Intent data = new Intent();
            // The caller reads the hash from the "password" extra of the RESULT_OK intent.
            data.putExtra("password", passwordMd5);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(outState);
        if (passwordConfiguration != null) {
            // Saved only when present, which keeps the key out of the bundle for a screen started
            // without configuration.
            outState.putSerializable("passwordconfiguration", passwordConfiguration);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Runs after onCreate, so a saved configuration replaces the one read from the intent;
            // a bundle without the key sets the field to null.
            passwordConfiguration = (PasswordConfiguration) savedInstanceState.get("passwordconfiguration");
        }
    }

    @Override
    public final String getTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], String.class);
        }
        // Precedence: a non-empty "title" intent extra, then a non-empty configuration page title,
        // then the base title.
        String title = getActivity().getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            if (passwordConfiguration != null && !TextUtils.isEmpty(passwordConfiguration.getPageTitle())) {
                title = passwordConfiguration.getPageTitle();
            } else {
                title = super.getTitle();
            }
        }
        return title;
    }

    @Nullable
    @Override
    public final String getTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], String.class);
        }
        // failTooManyTimes comes from the base class; once set, this fixed prompt to use the
        // password replaces any configured tip.
        if (failTooManyTimes) {
            return getContext().getResources().getString(R.string.paycommon__fingerprint_pay_please_use_psw);
        }
        // Unlike getTitle, a configuration is trusted even when its tip is null or empty; the base
        // tip is used only when there is no configuration at all.
        return passwordConfiguration != null ? passwordConfiguration.getPageTip() : super.getTip();
    }

    @Nullable
    @Override
    public final String getSubTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], String.class);
        }
        return passwordConfiguration != null ? passwordConfiguration.getPageSubtip() : super.getSubTip();
    }
}
