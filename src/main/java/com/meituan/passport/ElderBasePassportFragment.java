/*
 * Base for elder-mode login fragments that puts a privacy consent step before tencent and weixin
 * logins. showOtherLoginDialog lists other login services; any other choice logs in at once, while
 * those two open showPrivacyAgreementDialog and log in only from its agree button. Subclasses
 * supply the onPrivacyAgreed and onThirdPartyLoginStart hooks.
 */
package com.meituan.passport;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meituan.passport.dialogs.ElderPrivacyAgreementDialog;
import com.meituan.passport.dialogs.OtherLoginDialogFragment;
import com.meituan.passport.login.entry.LoginEntry;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.utils.PassportSession;

public abstract class ElderBasePassportFragment extends BasePassportFragment {
    public static final String KEY_CHECKBOX_CHECKED = "extra_key_checkbox_is_checked";
    public boolean privacyAccepted;

    // True while the action behind the privacy dialog's agree button runs
    public boolean agreeing = false;
    /**
     * Wraps onPrivacyAgreed so the subclass hook can be handed on as a Runnable; it is built once
     * per instance in the constructor.
     */
    public Runnable agreeCallback;

    public ElderBasePassportFragment() {
        this.agreeCallback = new Runnable() {
            @Override
            public final void run() {
                onPrivacyAgreed();
            }
        };
    }

    /**
     * Shows the other-login dialog under the child fragment manager, owned by this fragment and
     * anchored at view; messageResId is only used when a tencent or weixin choice needs the
     * consent step.
     */
    public final void showOtherLoginDialog(final int messageResId, final View view, final Bundle bundle, final LoginEntry loginEntry) {
        if (bundle != null) {
            // The fragment type goes into the arguments only when a bundle is given.
            bundle.putString("arg_fragment_type", loginEntry.fragmentType);
        }
        final OtherLoginDialogFragment dialog = new OtherLoginDialogFragment();
        dialog.loginEntry = loginEntry;
        dialog.anchorView = view;
        dialog.setArguments(bundle);
        dialog.ownerFragment = this;
        dialog.serviceCallback = new OtherLoginDialogFragment.OnServiceSelectedListener() {
            @Override
            public final void onServiceSelected(final String s) {
                // An empty or null service name does nothing.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                if (!TextUtils.equals(s, "tencent") && !TextUtils.equals(s, "weixin")) {
                    final OAuthItem item = OAuthItem.from(s);
                    dialog.login(item.type, item.name);
                    return;
                }
                // Login is deferred to the agree button; rejecting only reports the click, so no
                // login starts.
                ElderBasePassportFragment.this.showPrivacyAgreementDialog(messageResId, new View.OnClickListener() {
                    public final void onClick(final View view) {
                        // The hook runs before dialog.login so its work is done when login begins.
                        ElderBasePassportFragment.this.onThirdPartyLoginStart();
                        final OAuthItem item = OAuthItem.from(s);
                        dialog.login(item.type, item.name);
                    }
                }, s);
            }
        };
        dialog.show(this.getChildFragmentManager(), "otherLoginServiceDialog");
    }

    public final void showPrivacyAgreementDialog(final int messageResourceId, final View.OnClickListener onAgree, final String s) {
        final ElderPrivacyAgreementDialog.Builder builder = ElderPrivacyAgreementDialog.Builder.create().setMessageResourceId(messageResourceId);
        builder.agreeButtonText = this.getString(AppResources.string.passport_elder_agree);
        // The setRejectListener(null) here is replaced by the later call in the same chain, so
        // rejects are still reported.
        builder.setRejectListener(null).setRejectButtonText(this.getString(AppResources.string.passport_elder_reject)).setAgreeListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                // The agree click is reported with the service name before the action runs, even
                // when onAgree is null.
                PassportSession.getInstance().reportPrivacyDialogClick(ElderBasePassportFragment.this.getActivity(), s, "\u540c\u610f");
                if (onAgree != null) {
                    agreeing = true;
                    onAgree.onClick(view);
                    agreeing = false;
                }
            }
        }).setRejectListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                PassportSession.getInstance().reportPrivacyDialogClick(ElderBasePassportFragment.this.getActivity(), s, "\u62d2\u7edd");
            }
        }).setExpect(2).build().show(this.getFragmentManager(), "privacyAgreementDialog");
        PassportSession.getInstance().reportPrivacyDialogShow(this.getActivity(), s);
    }

    public abstract void onPrivacyAgreed();

    public abstract void onThirdPartyLoginStart();
}
