package com.meituan.passport;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.passport.bindphone.BindPhoneActivity;
import com.meituan.passport.clickaction.ClickActionUtils;
import com.meituan.passport.converter.ApiErrorCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.interfaces.PassportVerifyCallback;
import com.meituan.passport.login.LoginChannel;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.SceneInfo;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.service.RequestService;
import com.meituan.passport.service.ServiceType;
import com.meituan.passport.successcallback.SuccessCallback;
import com.meituan.passport.util.SmsCountdownTimer;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.UtilsArguments;
import com.meituan.passport.view.InputMobileView;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportEditText;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import rx.functions.Action1;

/**
 * The sign-in page with an SMS or voice code; the reports tell its sign-ins apart by it. "Get code"
 * (on while the phone field holds a whole number) asks the account server for a code for the typed
 * phone and counts down until it may be asked again; the code's states go to the onSms callbacks,
 * which the page's forms (the elder page) take up with their own layout and words. "Sign in" sends
 * the phone with the typed code and signs the answered user in. The errors of both go on to
 * passport's handling (risk check, phone binding, message).
 */
public abstract class DynamicLoginFragment extends BasePassportFragment implements View.OnClickListener {

    /** The argument with the page's sign-in type (3: a number not yet signed up is signed up). */
    public static final String KEY_LOGIN_TYPE = "loginType";

    /** The code went out to the page's phone. */
    public static final int SMS_STATE_SENT = 21;

    public static final int SMS_DISABLED = 0;
    public static final int SMS_ENABLED = 1;

    public static final int SMS_SEND_SUCCESS = 0;
    public static final int SMS_SEND_FAILED = 2;

    public TextView smsHintView;
    public PassportButton sendCodeView;
    public TextView tipView;
    public InputMobileView mobileInputView;
    public PassportEditText codeEditText;
    public PassportButton loginButton;
    public final MobileParams loginParams = new MobileParams();

    private String mobile;
    private SmsCountdownTimer countdownTimer;

    /**
     * Whether the page was opened as the quick SMS sign-in: never, as nothing in the tree opens it so.
     */
    public static boolean isQuickSmsLogin() {
        return false;
    }

    @Override
    public void readArguments(Bundle arguments) {
        if (arguments == null) {
            return;
        }
        UtilsArguments.BundleArgs args = new UtilsArguments.BundleArgs(arguments);
        mobile = args.getMobile();
        loginParams.value = ClickActionUtils.create(new Mobile(mobile, args.getCountryCode()));
        loginParams.loginType = arguments.getInt(KEY_LOGIN_TYPE);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        smsHintView = view.findViewById(R.id.passport_sms_hint);
        sendCodeView = view.findViewById(R.id.passport_send_code);
        tipView = view.findViewById(R.id.passport_sms_tip);
        mobileInputView = view.findViewById(R.id.passport_mobile_phone);
        codeEditText = view.findViewById(R.id.passport_sms_code);
        loginButton = view.findViewById(R.id.passport_dynamic_login);
        if (!TextUtils.isEmpty(mobile)) {
            mobileInputView.getEditText().setText(mobile);
        }
        codeEditText.setEnableLength(6);
        sendCodeView.bindEditText(mobileInputView);
        loginButton.bindEditText(mobileInputView);
        loginButton.bindEditText(codeEditText);
        sendCodeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        countdownTimer = new SmsCountdownTimer(mobile, new SmsCountdownTimer.CountdownListener() {
            @Override
            public void onCountdownTick(int secondsLeft) {
                onSmsCountdownChanged(secondsLeft, 60);
            }

            @Override
            public void onCountdownEnd() {
                onSmsEnabledChanged(SMS_ENABLED);
            }
        });
    }

    public int getLoginType() {
        return loginParams.loginType;
    }

    public String getMobile() {
        return mobile;
    }

    @Override
    public void onClick(View view) {
        if (view == sendCodeView) {
            requestCode(loginParams);
        } else if (view == loginButton) {
            login(loginParams);
        }
    }

    private void requestCode(MobileParams request) {
        Mobile typed = mobileInputView.getParam();
        mobile = typed.number;
        loginParams.value = ClickActionUtils.create(typed);
        onSmsEnabledChanged(SMS_DISABLED);
        RequestService<MobileParams, SmsRequestCode> service = Passport.getInstance().getService(ServiceType.TYPE_REQUESTCODE);
        service.setRequest(request);
        service.attachFragment(this);
        service.setSuccessCallback(code -> {
            loginParams.put("requestCode", ClickActionUtils.create(code == null ? null : code.value));
            onSmsSendResult(SMS_SEND_SUCCESS, 0);
            onSmsStateChanged(SMS_STATE_SENT);
            countdownTimer.start(getClass().getSimpleName());
        });
        final ApiErrorCallback handling = handOn("login", this::requestCode);
        service.setErrorCallback((ApiException e, boolean isRetry) -> {
            onSmsSendResult(SMS_SEND_FAILED, e.code);
            onSmsEnabledChanged(SMS_ENABLED);
            return handling.handleError(e, isRetry);
        });
        service.start();
    }

    /**
     * Sends the typed phone and code (with the request code of the code sent); the answered user is
     * signed in and the screen closes, an error goes to passport's handling.
     */
    private void login(MobileParams request) {
        loginParams.value = ClickActionUtils.create(mobileInputView.getParam());
        loginParams.put("smscode", ClickActionUtils.create(codeEditText.getText().toString()));
        RequestService<MobileParams, User> service = Passport.getInstance().getService(ServiceType.TYPE_MOBILE_LOGIN);
        service.setRequest(request);
        service.attachFragment(this);
        service.setSuccessCallback(new SuccessCallback<User>(getActivity(), loginParams.loginType, "dynamic", getClass().getSimpleName()));
        service.setErrorCallback(handOn(loginParams.loginType == 3 ? "signup" : "login", this::login));
        service.start();
    }

    /**
     * Passport's handling of a request's error: the risk check that the server asks for (101190,
     * 101157) opens, and once it passes the request goes again with the check's codes (on that request
     * only, not on the page's values); 101155 opens the phone binding with the error's ticket; any
     * other error shows its message.
     */
    private ApiErrorCallback handOn(String action, final Action1<MobileParams> again) {
        SceneInfo scene = new SceneInfo();
        scene.loginType = "dynamic";
        scene.action = action;
        final PassportVerifyCallback<Object> verifyCallback = new PassportVerifyCallback<Object>(getActivity(), scene) {
            @Override
            public void onSuccess(Call<Object> call, Response<Object> response) {
            }

            @Override
            public void onYodaVerified(@NonNull ApiException exception, String requestCode, String responseCode, String ticket) {
                MobileParams checked = new MobileParams();
                checked.value = loginParams.value;
                checked.loginType = loginParams.loginType;
                checked.params.putAll(loginParams.params);
                checked.put("requestCode", ClickActionUtils.create(requestCode));
                checked.put("responseCode", ClickActionUtils.create(responseCode));
                again.call(checked);
            }
        };
        return (ApiException e, boolean isRetry) -> {
            if (e.code == 101155 && getActivity() != null) {
                getActivity().startActivityForResult(new Intent(getActivity(), BindPhoneActivity.class)
                        .putExtra(BindPhoneActivity.TICKET_KEY, Utils.parseParams(e.data, "ticket").get("ticket"))
                        .putExtra(BindPhoneActivity.LOGIN_TYPE_KEY, scene.loginType)
                        .putExtra(BindPhoneActivity.CURRENT_PAGE_KEY, getClass().getSimpleName())
                        .putExtra(BindPhoneActivity.CODE_KEY, e.code), 11);
            } else {
                verifyCallback.onApiError(null, e);
            }
            return false;
        };
    }

    public void onSmsStateChanged(int smsState) {
        if (smsState == SMS_STATE_SENT) {
            smsHintView.setText(getString(R.string.passport_sms_sent_to_mobile, getMobile()));
        }
    }

    public void onSmsEnabledChanged(int state) {
        sendCodeView.getEnableControler().setEnabled(state == SMS_ENABLED);
        if (state == SMS_ENABLED) {
            sendCodeView.setText(R.string.passport_get_code);
        }
    }

    public void onSmsCountdownChanged(int second, int lastSeconds) {
        sendCodeView.setText(getString(R.string.passport_get_code_countdown, second));
    }

    public void onSmsSendResult(int result, int errorCode) {
        tipView.setVisibility(result == SMS_SEND_SUCCESS ? View.GONE : View.VISIBLE);
        tipView.setText(result == SMS_SEND_SUCCESS ? "" : getString(R.string.passport_sms_code_timeout));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /**
     * Opens the SMS sign-in of the sign-in type in place of the page of a sign-in screen. The flag
     * (a fresh sign-in) is not read: the new page replaces the current one either way.
     */
    public static class DynamicLoginLauncher {
        public static void launch(int loginType, FragmentActivity activity, boolean fresh) {
            if (activity instanceof LoginActivity && !activity.isFinishing()) {
                Bundle arguments = new Bundle();
                arguments.putInt(KEY_LOGIN_TYPE, loginType);
                ((LoginActivity) activity).switchLoginChannel(LoginChannel.Type.DYNAMIC, arguments);
            }
        }
    }
}
