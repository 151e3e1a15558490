/*
 * Requests an SMS code for the token stored in the `MobileParams` request. A random code, the
 * platform value and a debug flag are fixed once per submit and captured by the request callback.
 * Success goes through a `ResultCallback` wrapping the result converter. Resume handlers, and an
 * exception handler built with code 200, handle server-required steps and errors.
 */
package com.meituan.passport.service;

import android.support.annotation.RestrictTo;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.PassportConfig;
import com.meituan.passport.converter.LoginCallback;
import com.meituan.passport.converter.RequestLauncher;
import com.meituan.passport.handler.HandlerChainBuilder;
import com.meituan.passport.handler.resume.ActivityResumeHandler;
import com.meituan.passport.handler.resume.ResumeHandler;
import com.meituan.passport.handler.resume.recommend.BindNewPhoneErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.DefaultErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.LoginCommonErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.NotBindPhoneErrorResumeHandler;
import com.meituan.passport.pojo.YodaResult;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.successcallback.ResultCallback;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.utils.ObservableUtils;
import com.meituan.passport.utils.Utils;

import rx.Observable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SendRequestCodeService extends BaseRequestPresenter<MobileParams, SmsRequestCode> {

    /**
     * Replaced on every `afterSubmit` with a new `ResultCallback` around the current result
     * converter.
     */
    public LoginCallback<SmsRequestCode> callback;

    @Override
    public void afterSubmit() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Computed once here and captured by the lambda, so every call of that lambda for this
        // submit sends the same values.
        final int verifyCode = Utils.getRandomCode();
        final int classify = Utils.getPlatform();
        // Only in debug builds is the UUID sent; otherwise that argument is an empty string.
        final boolean isSend = PassportConfig.isDebug();
        callback = new ResultCallback<>(activity, getResultConverter());

        ResumeHandler<SmsRequestCode> handler = HandlerChainBuilder.instance.<SmsRequestCode>createChain()
            .addHandler(new ActivityResumeHandler<SmsRequestCode>(activity))
            .addHandler(new NotBindPhoneErrorResumeHandler<SmsRequestCode>(activity, 200, getResultConverter()))
            .addHandler(new BindNewPhoneErrorResumeHandler<SmsRequestCode>(activity, getFragment()))
            .addHandler(new LoginCommonErrorResumeHandler<SmsRequestCode>(activity))
            .addHandler(new DefaultErrorResumeHandler<SmsRequestCode>(activity)).build();
        Observable<SmsRequestCode> observable = ObservableUtils.<SmsRequestCode>fromCallback((s, s2) ->
            this.requestPeaseCode(verifyCode, classify, isSend, s, s2));
        RequestLauncher.<SmsRequestCode>instance().withExceptionHandler(buildActivityHandlerWithCode(activity, 200))
            .withResumeHandler(handler).withFragmentManager(activity.getSupportFragmentManager())
            .withObservable(observable).withCallback(callback).execute();
    }

    /**
     * The token comes from `request.get("token")`, and the fifth argument is fixed at 0. The two
     * callback strings are appended last.
     */
    private Observable requestPeaseCode(int verifyCode, int classify, boolean isSend, String s, String s2) {
        return ApiServiceProvider.getInstance().
            peaseRequestCode(request.get("token"), verifyCode, classify, isSend ? String.valueOf(PassportConfig.getUuid()) : "", 0, s, s2);
    }
}
