/*
 * Runs one-tap login through the phone's mobile operator: it shows the number the presenter
 * reports, an operator logo and an agreement checkbox, then asks the presenter to log in.
 * initVariables sets the operator type, logo placeholder and number, taken from saved state or
 * else from the operator plugin, and builds the presenter. initViews then binds the views, picks
 * texts by operator type and ends with presenter.resend(). The presenter is built with this
 * fragment as its view and reports back through showMessage, showLoading, hideLoading,
 * showVerifyCode and showCountdown. Login and agreement-link clicks go ahead only once the
 * checkbox is ticked; otherwise an agreement tip appears, and agreeing to it resumes the blocked
 * action through ssoCallback.
 */
package com.meituan.passport.onekeylogin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.passport.utils.PhoneFormatUtils;
import com.meituan.android.privacy.aop.PrivacyAop;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.LinkMovementHelper;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.PrivacyCallback;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.exception.babel.LoginBabelReporter;
import com.meituan.passport.login.AgreementHelper;
import com.meituan.passport.login.LoginChannel;
import com.meituan.passport.login.fragment.presenter.LoginVerifyContract;
import com.meituan.passport.plugins.ImageTarget;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.presenter.Presenter;
import com.meituan.passport.sso.SsoManager;
import com.meituan.passport.utils.AnalyticsTracker;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.OAuthNavigator;
import com.meituan.passport.utils.PassportSession;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.ToastHelper;
import com.meituan.passport.utils.DisplayUtils;
import com.squareup.picasso.SizeReadyCallback;

import java.util.HashMap;
import java.util.Map;

import mtscan.android.meituan.com.onekeylogin.R;

/**
 * Serves three roles: click listener for the login and change-number buttons, operator view driven
 * by the presenter, and AgreementHelper callback that decides whether an agreement link may open.
 */
public class MobileOperatorFragment extends BasePassportFragment implements View.OnClickListener,LoginVerifyContract.OperatorView, AgreementHelper.Callback {
    public static final String TAG = "com.meituan.passport.onekeylogin.MobileOperatorFragment";

    public TextView loginButton;
    public ImageView operatorImageView;
    /**
     * Drawable shown while the operator logo loads, or instead of it when no logo URL is found.
     */
    public int placeholderResId;

    public TextView phoneNumberView;
    public TextView changeNumberButton;

    /**
     * Starts empty, so with no plugin and no saved state none of the "0", "1" and "2" branches in
     * initViews match, and onResume reports channel 0.
     */
    public String operatorType = "";
    /**
     * Last non-empty number the presenter reported; it is saved and restored with the fragment.
     */
    public String phoneNumber;
    public AppCompatCheckBox operatorCheckBox;
    public TextView termAgreeView;
    public TextView chinaMobileServiceView;
    public View privacyTipsView;
    public View operatorTipsView;
    public LoginVerifyContract.OperatorPresenter presenter;
    public OperatorConfig operatorConfig;

    @Override
    public void showMessage(String phone) {
        // An empty argument keeps the previous number, so a blank report does not wipe a number
        // restored from saved state.
        if (!TextUtils.isEmpty(phone)) {
            phoneNumber = phone;
        }
        if (phoneNumberView != null) {
            phoneNumberView.setText(phoneNumber == null ? null : PhoneFormatUtils.formatPhone(phoneNumber));
        }
        // The logo URL is looked up from the argument as passed; an empty URL shows the
        // placeholder instead of starting a load.
        String url = SsoManager.getOperatorImageUrl(getContext(), phone);
        if (!TextUtils.isEmpty(url)) {
            PluginManager.getInstance().getImageLoader().loadImageAsync(url, new OperatorImageTarget());
        } else if (operatorImageView != null) {
            operatorImageView.setImageResource(placeholderResId);
        }
    }

    @Override
    public void initVariables(Bundle savedInstanceState) {
        // Saved state wins over the plugin, and its keys must match those written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            placeholderResId = savedInstanceState.getInt("imageDrawableResId");
            operatorType = savedInstanceState.getString("operatorType");
            phoneNumber = savedInstanceState.getString("phoneNumber");
        } else if (PluginManager.getInstance().getOperatorPlugin() != null) {
            //first initVariables
            placeholderResId = PluginManager.getInstance().getOperatorPlugin().getImageResId();
            operatorType = PluginManager.getInstance().getOperatorPlugin().getOperatorType();
        }
        LogUtils.d("MobileOperatorFragment.initVaribles", savedInstanceState != null ? "savedInstanceState isn't null" : "savedInstanceState is null", "operatorType is : " + operatorType);

        // A new presenter is built on every creation, including after a restore; the config comes
        // from the application-wide context.
        presenter = new MobileOperatorLoginPresenter(this, this);
        operatorConfig = OperatorConfig.getInstance(ContextSingleton.getContext());
    }

    @Override
    public boolean callback(final String url) {
        // Returning false stops the link from opening. The URL goes into the tip, so agreeing
        // later reaches onAgree with it and starts OAuth for that link.
        if(operatorCheckBox!= null && !operatorCheckBox.isChecked()){
            showAgreementTip(termAgreeView, privacyTipsView,operatorType,operatorConfig.getChannel(operatorType),url);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void initViews(View root, Bundle savedInstanceState) {
        Map<String, Object> map = new HashMap<>();
        map.put("operator_type",operatorType);
        AnalyticsTracker.reportView(this, "b_uqf59186", "c_gdkxlx2v",map);
        initAgreementHelper(root);

        // A config flag chooses which of two layout containers serves as the tips area.
        operatorTipsView = root.findViewById(PassportConfig.isOperatorTipsCentered() ? R.id.passport_operator_center_tips : R.id.passport_operator_tips_container);
        operatorCheckBox = root.findViewById(R.id.passport_mobile_operator_checkbox);
        privacyTipsView = root.findViewById(R.id.passport_account_privacy_tips);
        termAgreeView = root.findViewById(R.id.passport_mobile_operator_tip_term_agree);
        chinaMobileServiceView = root.findViewById(R.id.passport_chinamobile_service);
        // The tips area, agreement text and checkbox all share one listener; ssoCallback is
        // assigned right after these are attached.
        operatorTipsView.setOnClickListener(agreeClickListener);
        termAgreeView.setOnClickListener(agreeClickListener);
        operatorCheckBox.setOnClickListener(agreeClickListener);
        initSsoCallback();

        operatorImageView = root.findViewById(R.id.image);
        phoneNumberView = root.findViewById(R.id.phone_number);
        loginButton = root.findViewById(R.id.login);
        loginButton.setOnClickListener(this);
        AnalyticsTracker.reportView(this, "b_kpxy14rd", "c_lfb1eao8",map);
        changeNumberButton = root.findViewById(R.id.change_number);
        changeNumberButton.setOnClickListener(this);
        AnalyticsTracker.reportView(this, "b_group_nyuhpvw8_mv", "c_lfb1eao8",map);
        // Each code chooses its own module report and texts; any other value keeps the layout's
        // default texts.
        if (TextUtils.equals(operatorType, "0")) {
            LoginBabelReporter.reportModuleShow("china_tele");
            chinaMobileServiceView.setText(R.string.passport_china_telecom_login_tip);
            termAgreeView.setText(R.string.passport_china_telecom_term_agreed);
        } else if (TextUtils.equals(operatorType, "1")) {
            LoginBabelReporter.reportModuleShow("china_mobile");
            chinaMobileServiceView.setText(R.string.passport_china_mobile_login_tip);
            termAgreeView.setText(R.string.passport_china_mobile_term_agreed);
        } else if (TextUtils.equals(operatorType, "2")) {
            LoginBabelReporter.reportModuleShow("china_unicom");
            chinaMobileServiceView.setText(R.string.passport_unicom_login_tip);
            termAgreeView.setText(R.string.passport_china_unicom_term_agreed);
        }
        String operatorChannel = operatorConfig.getChannel(operatorType);
        LinkMovementHelper movementMethod = new LinkMovementHelper();
        termAgreeView.setMovementMethod(movementMethod);
        SpannableHelper.apply(termAgreeView);
        setTipText(movementMethod,operatorChannel);
        setOperatorTip(operatorCheckBox,operatorChannel);
        // Called only after every view is bound, so any presenter callback that follows finds the
        // views in place.
        presenter.resend();
        setHintText(loginButton, operatorChannel, getString(R.string.passport_operator_login));
    }

    public void initAgreementHelper(View root){
        // Binds under the CHINA_MOBILE channel value whatever the operator type is.
        AgreementHelper.INSTANCE.bind(this, LoginChannel.Type.CHINA_MOBILE.value(),this);
    }

    public void initSsoCallback(){
        ssoCallback = new PrivacyCallback() {
            @Override
            public void onAgree(@NonNull String url) {
                // The box is ticked first, so the action that follows is not blocked again by an
                // unticked box. A non-empty URL starts OAuth only if it parses to an OAuthItem; an
                // empty one (the login-button path passes null) runs doLogin.
                setAgreeChecked(operatorCheckBox,true);
                if (!TextUtils.isEmpty(url)) {
                    OAuthItem item = OAuthItem.from(url);
                    if (item != null) {
                        OAuthNavigator.startOAuth(MobileOperatorFragment.this, item.type, item.name);
                    }
                } else {
                    doLogin();
                }
            }

            @Override
            public void onViewClick(final View v) {
                // A CompoundButton has already toggled itself, so its state is current. Other
                // views flip it by hand: unchecked, a tap on the text sets it to true and reports
                // the checked label.
                boolean isChecked = operatorCheckBox != null && operatorCheckBox.isChecked();
                // clicks on views other than the checkbox itself toggle it by hand
                if (!(v instanceof CompoundButton)) {
                    setAgreeChecked(operatorCheckBox,!isChecked);
                    operatorCheckBox.sendAccessibilityEvent(1);
                    isChecked = !isChecked;
                }
                PassportSession.getInstance().reportAgreementCheck(getActivity(),isChecked? "勾选":"取消",operatorConfig.getChannel(operatorType));
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_operator;
    }

    /**
     * Inner class so it can reach the fragment's image view and placeholder; the null checks cover
     * a load that starts or finishes before or after the views exist.
     */
    public class OperatorImageTarget extends ImageTarget {
        @Override
        public void onPrepareLoad() {
            if (operatorImageView != null) {
                operatorImageView.setImageResource(placeholderResId);
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
            if (operatorImageView != null) {
                operatorImageView.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onSizeReady(SizeReadyCallback cb) {
            // Both arguments are 74dp converted to pixels for the current display.
            cb.a(DisplayUtils.dpToPx(getContext(), 74.0f), DisplayUtils.dpToPx(getContext(), 74.0f));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The PrivacyAop calls bracket the whole handling, whichever branch runs.
        PrivacyAop.beforeActivityResult();
        // Request code 1 goes to the OAuth result handler under the CHINA_MOBILE channel; any
        // other code goes to the base class.
        if (requestCode == 1) {
            ServiceLoaderUtils.handleOAuthResult(this, LoginChannel.Type.CHINA_MOBILE.value(), requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        PrivacyAop.afterActivityResult();
    }



    @Override
    public void onClick(View v) {
        Map<String, Object> map = new HashMap<>();
        if (v == loginButton) {
            LoginBabelReporter.reportLoginBtn(operatorConfig.getChannel(operatorType),"点击");
            // With the box unticked, the tip opens with a null URL, so agreeing ends in doLogin
            // through onAgree.
            if(operatorCheckBox!= null && !operatorCheckBox.isChecked()){
                handleUncheckedAgreement();
            } else {
                doLogin();
            }
        } else if (v == changeNumberButton) {
            // Restarts operator login from the host activity; the map is filled only on this path,
            // for the click report.
            OperatorLoginUtil.startOperatorLogin(getActivity());
            map.put("operator_type",operatorType);
            AnalyticsTracker.reportClick(this, "b_group_nyuhpvw8_mc", "c_lfb1eao8", map);
            LoginBabelReporter.reportSwitchLoginType(operatorConfig.getChannel(operatorType),"换号");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Copied to a local variable so the null check and the call use the same reference.
        Presenter currentPresenter = presenter;
        if (currentPresenter != null) {
            currentPresenter.onDestroy();
        }
    }

    public void handleUncheckedAgreement(){
        // Reports the click as not agreed, unlike doLogin, which reports it as agreed.
        PassportSession.getInstance().reportLoginClick(getActivity(),false, operatorConfig.getChannel(operatorType));
        showAgreementTip(termAgreeView, privacyTipsView,operatorType,operatorConfig.getChannel(operatorType),null);
    }

    public final void doLogin() {
        // Shared by the login button and onAgree; the login starts before the analytics reports.
        OperatorLoginUtil.retryOperatorLogin(presenter);
        PassportSession.getInstance().reportLoginClick(getActivity(),true, operatorConfig.getChannel(operatorType));
        AnalyticsTracker.reportClick(this, "b_978tvyjh", "c_gdkxlx2v", null);
        Map<String, Object> map = new HashMap<>();
        map.put("operator_type",operatorType);
        AnalyticsTracker.reportClick(this, "b_7036d6g6", "c_lfb1eao8",map);
    }

    @Override
    public void onResume() {
        LoginBabelReporter.reportPageEnter(PassportSession.currentPage);
        super.onResume();
        // A missing or non-numeric type throws from parseInt and is caught, leaving 0; for example
        // "2" gives 2, while "" gives 0.
        int channel = 0;
        try {
            channel = Integer.parseInt(operatorType);
        } catch (Exception e) {
            LogUtils.d("MobileOperatorFragment.onResume", "exception", "");
        }
        PassportSession.getInstance().reportPageView(getActivity(),PassportSession.currentPage,channel);
        LogUtils.d("MobileOperatorFragment.onResume", "operatorType is : ", String.valueOf(channel));
        FragmentActivity activity = getActivity();
        // Only a LoginActivity host supplies the login source and scene to report.
        if (activity instanceof LoginActivity) {
            LoginActivity loginActivity = (LoginActivity) activity;
            LoginBabelReporter.reportLoginActivity(loginActivity.getLoginSource(), loginActivity.getLoginScene());
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys mirror the ones read in initVariables.
        outState.putInt("imageDrawableResId", placeholderResId);
        outState.putString("operatorType", operatorType);
        outState.putString("phoneNumber", phoneNumber);
    }


    @Override
    public void showVerifyCode(String message, int type) {
        // Hands the message, type and presenter to the shared failure dialog.
        OperatorLoginUtil.showLoginFailDialog(message,type,this,presenter);
    }

    @Override
    public void showLoading() {
        // Uses the child fragment manager, so the progress dialog belongs to this fragment and
        // hideLoading finds it there.
        ProgressDialogFragment.showProgress(getChildFragmentManager(), R.string.passport_login_loading);
    }

    @Override
    public void hideLoading() {
        ProgressDialogFragment.hideProgress(getChildFragmentManager());
    }


    /**
     * resendTime is the string resource of the message shown.
     */
    @Override
    public void showCountdown(int resendTime) {
        ToastHelper.makeToast(getActivity(), getString(resendTime)).show();
    }
}
