/*
 * Runs SMS login in two stages. When the request has no SMS code yet, it calls `mobileLoginApply`
 * with the encrypted phone number. `handleRequestCode` then writes the returned value and action
 * into the request and starts Yoda verification. When a code is already present, it starts
 * verification directly. As the Yoda callback, `onSuccess` and `onError` hand results to the
 * result and exception converters.
 */
package com.meituan.passport.service;

import android.support.annotation.RestrictTo;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.PassportConfig;
import com.meituan.passport.converter.ApiErrorCallback;
import com.meituan.passport.converter.LoginCallback;
import com.meituan.passport.converter.RequestLauncher;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.HandlerChainBuilder;
import com.meituan.passport.handler.exception.ApiCodeExceptionHandler;
import com.meituan.passport.handler.exception.ContextErrorHandler;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.FallbackErrorHandler;
import com.meituan.passport.handler.resume.ActivityResumeHandler;
import com.meituan.passport.handler.resume.ResumeHandler;
import com.meituan.passport.handler.resume.recommend.DefaultErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.LoginCommonErrorResumeHandler;
import com.meituan.passport.pojo.YodaResult;
import com.meituan.passport.pojo.request.BaseRequestParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.successcallback.ResultCallback;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.ObservableUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.encryption.PasswordEncryptor;
import com.meituan.passport.yoda.YodaVerifierFactory;

import rx.Observable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SendSmsCodeService extends BaseRequestPresenter<BaseRequestParams, SmsResult> implements YodaVerifierFactory.YodaCallback {

    /**
     * Rebuilt by `initYodaVerifier` on each `afterSubmit`, which must happen before
     * `handleRequestCode` or the else branch calls `startVerify`.
     */
    public YodaVerifierFactory.YodaVerifier yodaVerifier;
    public LoginCallback<SmsRequestCode> yodaCallback;
    /**
     * Copied from `request.authConfirmFlag` when the apply starts, and sent as 1 or 0.
     */
    public boolean confirmLogin;

    @Override
    public void onSuccess(SmsResult data) {
        LoginCallback<SmsResult> callback = getResultConverter();
        if (getActivity() == null || callback == null) {
            return;
        }
        callback.onSuccess(data);
    }

    @Override
    public boolean onError(ApiException e) {
        ApiErrorCallback callback = getExceptionConverter();
        if (getActivity() == null || callback == null) {
            return true;
        }
        return callback.handleError(e, false);
    }


    @Override
    public void afterSubmit() {
        FragmentActivity activity = getActivity();
        // Runs before the branch so both paths have a verifier with this object as its callback.
        initYodaVerifier();
        // The apply request runs only when the code is empty and an activity exists. An empty code
        // with a null activity falls to the else branch and starts verification directly.
        if (TextUtils.isEmpty(request.smsCode.getValue()) && activity != null) {
            confirmLogin = request.authConfirmFlag.getValue();
            final int verifyCode = Utils.getRandomCode();
            final int classify = Utils.getPlatform();
            ResumeHandler<SmsRequestCode> handler = HandlerChainBuilder.instance.<SmsRequestCode>createChain().addHandler(new ActivityResumeHandler<SmsRequestCode>(activity)).addHandler(new LoginCommonErrorResumeHandler<SmsRequestCode>(activity))
                    .addHandler(new DefaultErrorResumeHandler<SmsRequestCode>(activity)).build();
            // Exception handlers are appended in this order: the listed API codes first, then the
            // context handler with code 200, then the fallback.
            ExceptionHandler handler2 = (ExceptionHandler) HandlerChainBuilder.CpuSnapshot.newBuilder()
                    .append(new ApiCodeExceptionHandler(activity, getExceptionConverter(), 101012, 101089, 101090, 101039, 101040))
                    .append(new ContextErrorHandler(activity, getExceptionConverter(), 200))
                    .append(new FallbackErrorHandler(activity, getExceptionConverter())).build();
            // The phone number is encrypted before sending; its country code is sent unencrypted
            // in `applyMobileLogin`.
            String phoneEncrypt = PasswordEncryptor.encrypt(request.phone.getValue().number);
            LogUtils.debug("com.meituan.passport.service.SendSmsCodeService.start", "loginAuthConfirm = " + request.loginAuthConfirm, "");
            Observable<SmsRequestCode> observable = ObservableUtils.<SmsRequestCode>fromCallback((smsCode, action) -> this.applyMobileLogin(phoneEncrypt, verifyCode, classify, smsCode, action));
            // On success, `handleRequestCode` stores the returned code and action and starts
            // verification.
            yodaCallback = new ResultCallback<SmsRequestCode>(activity, smsRequestCode -> {
                this.handleRequestCode(smsRequestCode);
            });
            RequestLauncher.<SmsRequestCode>instance().withExceptionHandler(handler2).withResumeHandler(handler).withFragmentManager(activity.getSupportFragmentManager())
                    .withObservable(observable).withCallback(yodaCallback).execute();
        } else {
            yodaVerifier.startVerify();
        }
    }

    public final void initYodaVerifier() {
        // Type 1 is passed along with the activity and request.
        yodaVerifier = (YodaVerifierFactory.YodaVerifier) YodaVerifierFactory.create(getActivity(), request, 1);
        yodaVerifier.setCallback(this);
    }

    public final void handleRequestCode(SmsRequestCode result) {
        // Ignored when the activity is gone or the result is null. Otherwise the stored code makes
        // a later `afterSubmit` take the else branch.
        if (getActivity() == null || result == null) {
            return;
        }
        request.smsCode.setValue(result.value);
        request.action = result.action;
        yodaVerifier.startVerify();
    }

    private Observable applyMobileLogin(String phoneEncrypt, int verifyCode, int classify, String smsCode, String action) {
        // The fifth and sixth arguments are fixed at null and "". `confirmLogin` is sent as 1 or
        // 0, and `loginAuthConfirm` as "1" or "0".
        return ApiServiceProvider.getInstance().mobileLoginApply(phoneEncrypt, request.phone.getValue().countryCode, verifyCode, classify, null, "", confirmLogin ? 1 : 0, smsCode, action, PassportConfig.getInstance().getExtraParam(), request.loginAuthConfirm ? "1" : "0");
    }

    @Override
    public void setRequest(BaseRequestParams request) {
        super.setRequest(request);
    }

    /**
     * Has the same two method shapes as this class's `onSuccess` and `onError`.
     */
    public interface Callback2 {

        void onSuccess(SmsResult result);

        boolean onError(ApiException e);
    }
}
