/*
 * Runs a one-tap operator login screen built on MobileOperatorFragment, with its own layout,
 * operator texts and alternative-login button. The agreement checkbox state is read from fragment
 * arguments and saved state into checkboxChecked in initVariables, applied to the box in
 * initViews, read back from the box in onPause, and written out in onSaveInstanceState.
 * buildArguments passes the box's current state to the other login page. Login without agreement
 * opens a privacy dialog whose confirm button ticks the box and retries the operator login, and
 * ssoCallback reports agreement clicks and ticks the box on agreement.
 */
package com.meituan.passport.onekeylogin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.privacy.aop.PrivacyAop;
import com.meituan.passport.LinkMovementHelper;
import com.meituan.passport.PrivacyCallback;
import com.meituan.passport.exception.babel.LoginBabelReporter;
import com.meituan.passport.login.AgreementHelper;
import com.meituan.passport.login.LoginChannel;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.PreloginHornUtils;
import com.meituan.passport.utils.PassportSession;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.UtilsArguments;
import com.meituan.passport.view.TextButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import mtscan.android.meituan.com.onekeylogin.R;

public class ElderMobileOperatorFragment extends MobileOperatorFragment {

    /**
     * Robust patch hook checked at the top of each guarded method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * String resource id of the agreement text, set in initViews only when operatorType is "0",
     * "1" or "2"; otherwise it keeps its earlier value, starting at 0.
     */
    public int termAgreedRes;
    /**
     * Whether the agreement box is ticked, kept across arguments, saved state, pause and resume.
     */
    public boolean checkboxChecked;

    private void onOtherLoginClicked(TextButton textButton, View v2) {
        Object[] objArr = {textButton, v2};
        // If PatchProxy reports a patch for this method id, the call is handed to it and the body
        // below is skipped; the other methods use the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7483996)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7483996);
            return;
        }
        // Opens the other login page with the current checkbox state, then reports the switch
        // under the operator's display name.
        OperatorLoginUtil.startLoginPage(getActivity(), buildArguments());
        LoginBabelReporter.reportSwitchLoginType(PreloginHornUtils.getOperatorName(operatorType), "使用其他方式登录");
    }

    public final Bundle buildArguments() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13927541)) {
            return (Bundle) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13927541);
        }
        // Reads the live box, so initViews must already have run; the next page can then start
        // ticked or unticked to match this one.
        return new UtilsArguments.ParamsBuilder().setCheckboxChecked(operatorCheckBox.isChecked()).build();
    }

    @Override
    public void initVariables(Bundle savedInstanceState) {
        String str;
        Object[] objArr = {savedInstanceState};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9360718)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9360718);
            return;
        }
        super.initVariables(savedInstanceState);

        // Arguments give the starting value when present.
        if (getArguments() != null) {
            checkboxChecked = new UtilsArguments.BundleArgs(getArguments()).isCheckboxChecked();
        }
        // Saved state is read second, so it overrides the arguments: arguments true and saved
        // false gives false after recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_key_checkbox_is_checked")) {
            checkboxChecked = savedInstanceState.getBoolean("extra_key_checkbox_is_checked");
        }

        // This branch only picks the log message.
        if (savedInstanceState != null) {
            str = "savedInstanceState isn't null";
        } else {
            str = "savedInstanceState is null";
        }

        LogUtils.d("ElderMobileOperatorFragment.initVaribles", str, "operatorType is : " + operatorType);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        Object[] objArr = {rootView, savedInstanceState};
        String str4 = "ElderMobileOperatorFragment.initViews";
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4376343)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4376343);
            return;
        }
        // Runs before the lines below, which use operatorCheckBox, chinaMobileServiceView and
        // termAgreeView.
        super.initViews(rootView, savedInstanceState);

        // The parsed number is only logged; a non-numeric or null operatorType throws, is caught
        // and leaves 0.
        int type = 0;
        try {
            type = Integer.parseInt(operatorType);
            LogUtils.d(str4, "type is : ", String.valueOf(type));
        } catch(Exception e) {
            LogUtils.d(str4, "exception", "");
        }
        LogUtils.d(str4, "operatorType is : ", String.valueOf(type));
        // Restores the choice gathered in initVariables or onPause.
        setAgreeChecked(operatorCheckBox, checkboxChecked);

        // Maps "0", "1" and "2" to the telecom, mobile and unicom tip and agreement strings; any
        // other value changes neither view text nor termAgreedRes.
        if (TextUtils.equals(operatorType, "0")) {
            chinaMobileServiceView.setText(R.string.passport_china_telecom_login_tip);
            this.termAgreedRes = R.string.passport_elder_telecom_term_agreed;
        } else if (TextUtils.equals(operatorType, "1")) {
            chinaMobileServiceView.setText(R.string.passport_china_mobile_login_tip);
            this.termAgreedRes = R.string.passport_elder_mobile_term_agreed;
        } else if (TextUtils.equals(operatorType, "2")) {
            chinaMobileServiceView.setText(R.string.passport_unicom_login_tip);
            this.termAgreedRes = R.string.passport_elder_unicom_term_agreed;
        }
        termAgreeView.setText(termAgreedRes);
        initOtherLoginButton(rootView);

        // The same helper is set as the agreement view's movement method and handed to setTipText.
        LinkMovementHelper linkMovementHelper = new LinkMovementHelper();
        termAgreeView.setMovementMethod(linkMovementHelper);
        SpannableHelper.apply(termAgreeView);

        // One channel label from operatorConfig feeds both the tip text and the checkbox tip.
        String operatorLabel = this.operatorConfig.getChannel(this.operatorType);
        this.setTipText(linkMovementHelper, operatorLabel);
        this.setOperatorTip(operatorCheckBox, operatorLabel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] objArr = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), data};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3493411)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3493411);
            return;
        }
        // The before and after hooks bracket both branches, so they run whichever handler takes
        // the result.
        PrivacyAop.beforeActivityResult();
        // Request code 1 goes to the OAuth handler under the DYNAMIC channel value; every other
        // code goes to the parent.
        if (requestCode == 1) {
            ServiceLoaderUtils.handleOAuthResult(this, LoginChannel.Type.DYNAMIC.getValue(), requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        PrivacyAop.afterActivityResult();
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16438214)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16438214);
            return;
        }

        super.onPause();
        // Captured after the user may have changed the box, so onSaveInstanceState and later
        // onResume see the latest choice.
        checkboxChecked = operatorCheckBox.isChecked();
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10153716)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10153716);
            return;
        }

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Object[] objArr = {outState};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 701743)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 701743);
            return;
        }

        super.onSaveInstanceState(outState);
        // Same key that initVariables reads, so a recreated fragment restores this value over the
        // arguments.
        outState.putBoolean("extra_key_checkbox_is_checked", checkboxChecked);
    }

    public void initOtherLoginButton(View rootView) {
        Object[] objArr = {rootView};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11924915)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11924915);
            return;
        }

        TextButton otherLoginService = (TextButton) rootView.findViewById(R.id.passport_index_other_login_service);
        // The lambda passes both the button and the clicked view to the handler.
        otherLoginService.setClickAction((view) -> onOtherLoginClicked(otherLoginService, view));
        // INVISIBLE rather than GONE keeps the button's space in the layout when the CHINA_MOBILE
        // agreement is unavailable.
        if (!AgreementHelper.INSTANCE.isAvailable(LoginChannel.Type.CHINA_MOBILE)) {
            otherLoginService.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void handleUncheckedAgreement() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3760353)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3760353);
            return;
        }

        // The dialog display is reported as not agreed before it opens; the confirm listener
        // reports it again as agreed.
        final String operatorLabel = PreloginHornUtils.getOperatorName(operatorType);
        PassportSession.getInstance().reportPrivacyDialog(getActivity(), false, operatorLabel);
        this.showPrivacyDialog(this.operatorType, this.operatorConfig.getChannel(this.operatorType), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming ticks the box first so the retried login sees agreement, then reports
                // and retries through the presenter.
                ElderMobileOperatorFragment.this.setAgreeChecked(ElderMobileOperatorFragment.this.operatorCheckBox, true);
                PassportSession.getInstance().reportPrivacyDialog(ElderMobileOperatorFragment.this.getActivity(), true, operatorLabel);
                OperatorLoginUtil.retryOperatorLogin(presenter);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_elder_operator;
    }

    @Override
    public void initSsoCallback() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1069233)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1069233);
            return;
        }

        ssoCallback = new PrivacyCallback() {
            @Override
            public void onAgree(@NonNull String url) {
                // The URL is ignored; any agreement simply ticks the box.
                ElderMobileOperatorFragment.this.setAgreeChecked(operatorCheckBox, true);
            }

            @Override
            public void onViewClick(View rootView) {
                boolean isChecked;
                // A missing box counts as unchecked, so the report sends the cancel label instead
                // of failing.
                if (operatorCheckBox != null && operatorCheckBox.isChecked()) {
                    isChecked = true;
                } else {
                    isChecked = false;
                }
                PassportSession.getInstance().reportAgreementCheck(getActivity(), isChecked ? "勾选" : "取消", operatorConfig.getChannel(operatorType));
            }
        };
    }
}
