/*
 * Drives the SMS step of binding a phone number: it sends a verification code, runs a resend
 * countdown and holds the returned request code for the later bind request. readArguments creates
 * the SMS sender, whose parameters come from the mobile, country code, ticket and login type
 * already read. initViews then either sends a fresh code or restores a pending one from the static
 * fields. The success callback writes the action and request code into both the shared request and
 * those statics, then starts the countdown. SmsCountdownTimer calls onTick and onFinish on this
 * fragment to update the resend button.
 */
package com.meituan.passport.bindphone;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.Passport;
import com.meituan.passport.PassportResources;
import com.meituan.passport.UserCenter;
import com.meituan.passport.country.formatter.CountryFormatter;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.clickaction.ClickActionUtils;
import com.meituan.passport.converter.ApiErrorCallback;
import com.meituan.passport.converter.LoginCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.BabelErrorLog;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.request.PassportRequest2;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.service.ServiceType;
import com.meituan.passport.service.RequestService;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.SmsCountdownTimer;
import com.meituan.passport.utils.PassportSession;
import com.meituan.passport.view.PassportEditText;
import com.meituan.passport.view.TextButton;
import com.meituan.passport.view.VerificationFrameView;
import com.sankuai.common.utils.ColorUtils2;
import com.sankuai.common.utils.NumberUtils;

public class DynamicBindPhoneFragment extends BaseBindPhoneFragment implements SmsCountdownTimer.CountdownListener {

    public TextButton sendCodeButton;
    public RequestService<MobileParams, SmsResult> smsSender;
    public VerificationFrameView.VerifyListener verifyListener;
    public TextView phoneNumberView;
    /**
     * Static, so the pending code outlives this fragment instance; a recreated fragment can reuse
     * a code already sent instead of requesting another.
     */
    public static String pendingRequestCode = "";
    public static int pendingActionCode = 0;

    /**
     * Resets both statics together; an empty pendingRequestCode is what makes the next
     * initViews send a new code.
     */
    public static void clearPendingState() {
        pendingActionCode = 0;
        pendingRequestCode = "";
    }

    /**
     * A non-numeric countryCode formats as 86, but the raw string still appears in the text; for
     * "86" the result is " +86 " followed by the formatted number, with a leading space.
     */
    public String getPhoneWithCountryCode() {
        int code = NumberUtils.parseInt(countryCode, 86);
        return " +" + countryCode + " " + new CountryFormatter(code).format(mobile);
    }

    /**
     * Resending hides the keyboard and starts the service that getBindService returns for the
     * verification view's current parameter.
     */
    public DynamicBindPhoneFragment() {
        verifyListener = new VerificationFrameView.VerifyListener() {
            @Override
            public void resendCode() {
                Utils.hideKeyboard(DynamicBindPhoneFragment.this);
                getBindService(verificationView.getParam()).start();
            }
        };
    }

    /**
     * Built only once; later calls return the same sender, so its parameters reflect the mobile,
     * countryCode, ticket and loginType values present on the first call.
     */
    public final RequestService obtainSmsSender() {
        if (smsSender == null) {
            smsSender = Passport.getInstance().getService(ServiceType.TYPE_BP_SEND_SMS_CODE);
            smsSender.attachFragment(this);

            MobileParams m = new MobileParams();
            m.serviceType = ServiceType.TYPE_BP_SEND_SMS_CODE;
            m.value = ClickActionUtils.create(new Mobile(mobile, countryCode));
            m.put("ticket", ClickActionUtils.create(ticket));
            m.put("loginType", ClickActionUtils.create(loginType));
            smsSender.setRequest(m);
            smsSender.setSuccessCallback(smsCallback);
            // On failure the target-number text is still shown, and the exception message goes to
            // errorText only when an exception is passed.
            smsSender.setErrorCallback(new ApiErrorCallback() {
                @Override
                public boolean handleError(ApiException e, boolean fromCache) {
                    phoneNumberView.setText(Utils.getFormattedString(getContext(), PassportResources.Strings.passport_sms_will_send_to_mobile, getPhoneWithCountryCode()));
                    if (e != null) {
                        errorText.setText(e.getMessage());
                    }
                    BabelErrorLog.recordError("三方绑定获取短信失败");
                    return false;
                }
            });
        }
        return smsSender;
    }

    /**
     * Does nothing if either the request or the given code is null; otherwise it copies both the
     * action and the value into the request.
     */
    public void applySmsRequestCode(SmsRequestCode smsRequestCode) {
        PassportRequest2 p = request;
        if (p != null && smsRequestCode != null) {
            p.action = smsRequestCode.action;
            p.value = ClickActionUtils.create(smsRequestCode.value);
        }
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // The sender must exist before initViews runs, since that method may call
        // smsSender.start() directly.
        obtainSmsSender();
    }


    /**
     * The countdown has ended, so the button returns to its send state. The isAdded check keeps a
     * finished timer from touching views of a detached fragment.
     */
    @Override
    public void onFinish() {
        if (isAdded()) {
            sendCodeButton.setText(PassportResources.Strings.passport_bindmobile_message_send);
            sendCodeButton.setTextColor(ColorUtils2.parseColor("#ff0A77F5", Color.BLACK));
            sendCodeButton.setClickable(true);
            helper.activate(bindToken);
        }
    }


    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        sendCodeButton = (TextButton) view.findViewById(PassportResources.Ids.send_code_and_time_btn);
        sendCodeButton.setClickAction(new ClickAction() {

            @Override
            public void onClick(View v) {
                PassportSession.getInstance().recordClick(getContext(), getLoginTypeName(loginType));

                // Clears the previous error so a stale message is not shown while the new send
                // runs.
                errorText.setText("");
                sendCodeButton.setText(PassportResources.Strings.passport_bindmobile_message_send);
                smsSender.start();
            }
        });
        verificationView = (VerificationFrameView) view.findViewById(PassportResources.Ids.input_dynamic_code);
        verificationView.init(loginType, "验证码", "短信绑定输入验证码");
        verificationView.setVerifyListener(verifyListener);
        verificationView.setTextChangeListener(new PassportEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                FragmentActivity activity = getActivity();
                if (activity instanceof BindPhoneActivity) {
                    if (!TextUtils.isEmpty(editable)) {
                        ((BindPhoneActivity) activity).setDynamicRetain(false);
                    }
                }
            }
        });
        verificationView.setLength(6);
        errorText = (TextView) view.findViewById(PassportResources.Ids.passport_error_tips);
        phoneNumberView = (TextView) view.findViewById(PassportResources.Ids.phone_number);
        bindToken = "BIND_PHONE_" + mobile;
        helper = new SmsCountdownTimer(mobile, this);
        // Sends a new code if the helper reports this token as available or sendable, or if no
        // code is pending; for example, an empty pendingRequestCode always sends. Otherwise the
        // earlier code is reused without a network call.
        if (helper.isAvailable(bindToken) || helper.canSend(bindToken) || TextUtils.isEmpty(pendingRequestCode)) {
            // Clears the record and the statics before sending, so a failed send cannot leave an
            // old code ready to reuse.
            helper.resetRecord(bindToken);
            clearPendingState();
            errorText.setText("");
            smsSender.start();
        } else {
            // The restore path rebuilds the request from the statics and restarts the countdown,
            // exactly as a successful send would.
            request.action = pendingActionCode;
            request.value = ClickActionUtils.create(pendingRequestCode);
            saveRequestState();
            phoneNumberView.setText(Utils.getFormattedString(getContext(), PassportResources.Strings.passport_sms_will_send_to_mobile, getPhoneWithCountryCode()));
            verificationView.startInput();
        }
        if (!TextUtils.isEmpty(getPhoneWithCountryCode())) {
            setHintText(phoneNumberView, loginType, "短信绑定输入验证码");
        }
    }


    @Override
    public void onTick(int remainingTime) {
        if (isAdded()) {
            // For example, 75 remaining leaves the button clickable with the send label, while 42
            // is written into the retry text and the button is disabled.
            if (remainingTime > 59) {
                sendCodeButton.setText(PassportResources.Strings.passport_bindmobile_message_send);
                sendCodeButton.setClickable(true);
                sendCodeButton.setTextColor(ColorUtils2.parseColor("#ff0A77F5", Color.BLACK));
            } else {
                String tip = String.format(Utils.getString(PassportResources.Strings.passport_bindmobile_retry_delay_certain_seconds), remainingTime);
                sendCodeButton.setText(tip);
                sendCodeButton.setClickable(false);
                sendCodeButton.setTextColor(ColorUtils2.parseColor("#ff999999", Color.BLACK));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer calls onTick or onFinish on a destroyed fragment.
        helper.stopCountdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        PassportSession.getInstance().recordPage(getLoginTypeName(loginType), "c_group_y20tkrhr");
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.hideKeyboard(this);
        // Once the user is logged in, the token's countdown record is activated and reset, so a
        // later bind for the same number starts fresh.
        if (UserCenter.getInstance(ContextSingleton.getContext()).isLogin()) {
            helper.activate(bindToken);
            helper.resetRecord(bindToken);
        }
    }


    /**
     * Assigned during construction, before readArguments calls obtainSmsSender, so the sender
     * never gets a null success callback.
     */
    public LoginCallback<SmsResult> smsCallback = new LoginCallback<SmsResult>() {
        @Override
        public void onSuccess(SmsResult result) {
            phoneNumberView.setText(Utils.getFormattedString(getContext(), PassportResources.Strings.passport_sms_will_send_to_mobile, getPhoneWithCountryCode()));
            verificationView.requestFocus();
            // One chained assignment sets both the request action and the static, keeping the two
            // in step for a later restore.
            pendingActionCode = request.action = result.action;
            request.value = ClickActionUtils.create(result.requestCode);
            pendingRequestCode = result.requestCode;
            // Starting the countdown here ties the resend delay to the code that was just
            // received.
            saveRequestState();
            verificationView.resetInput();
        }
    };

    /**
     * Despite its name, this only starts the countdown for bindToken; the values themselves are
     * already in request and the statics.
     */
    public final void saveRequestState() {
        helper.startCountdown(bindToken);
    }

    @Override
    public int getLayoutId() {
        return PassportResources.Layout2.passport_fragment_dynamic_code_input_bindphone;
    }
}
