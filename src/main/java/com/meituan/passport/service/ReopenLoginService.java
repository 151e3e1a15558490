/*
 * Reopens an account after submit by calling `userReopen` with the request parameters and its user
 * ticket. Follow-up steps run through SMS verify, ticket, password and phone resume handlers. The
 * constructor's user name, ticket, country code, scene and source only configure those handlers;
 * the request itself carries the user ticket that is sent.
 */
package com.meituan.passport.service;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.R;
import com.meituan.passport.converter.RequestLauncher;
import com.meituan.passport.handler.HandlerChainBuilder;
import com.meituan.passport.handler.resume.PasswordResumeHandler;
import com.meituan.passport.handler.resume.PhoneResumeHandler;
import com.meituan.passport.handler.resume.ResumeHandler;
import com.meituan.passport.handler.resume.SmsVerifyResumeHandler;
import com.meituan.passport.handler.resume.TicketResumeHandler;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.IdentifyTicketRequest;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.utils.ObservableUtils;

import rx.Observable;
import rx.functions.Func2;

public class ReopenLoginService extends BaseRequestPresenter<IdentifyTicketRequest<String>, User> {

    /**
     * Passed to the ticket and password handlers; may be null.
     */
    @Nullable
    public String userName;
    @Nullable
    public String ticket;
    @Nullable
    public String countryCode;

    /**
     * Both this and `source` go unchanged to every handler in the chain.
     */
    public String scene;

    public String source;

    public ReopenLoginService(String userName, String ticket, String countryCode, String scene, String source) {

        this.userName = userName;
        this.ticket = ticket;
        this.countryCode = countryCode;
        this.scene = scene;
        this.source = source;
    }

    @Override
    public void afterSubmit() {
        final FragmentActivity activity = getActivity();
        // Without an activity, no request is made.
        if (activity == null) return;
        // The first attempt sends empty SMS code and password. Only the action from the callback
        // is used; its first value is ignored.
        Observable<User> observable = ObservableUtils.<User>fromCallback(new Func2<String, String, Observable<User>>() {
            @Override
            public Observable<User> call(String smsCode, String action) {
                return ApiServiceProvider.getInstance().userReopen(request.buildParams(), request.userTicket.getValue(), "", "", action);
            }
        });

        // sms verify
        SmsVerifyResumeHandler.SmsVerifyCallback<User> callback = new SmsVerifyResumeHandler.SmsVerifyCallback<User>() {
            // Called by the SMS verify handler with the code and password it gathered. The
            // returned observable resends the reopen with those values, and takes only the action
            // from its own callback, ignoring `smsCode1`.
            @Override
            public Observable<User> createObservable(final String smsCode, final String password) {
                return ObservableUtils.fromCallback(new Func2<String, String, Observable<User>>() {
                    @Override
                    public Observable<User> call(String smsCode1, String action) {
                        return ApiServiceProvider.getInstance().userReopen(request.buildParams(), request.userTicket.getValue(), smsCode, password, action);
                    }
                });
            }
        };

        ResumeHandler<User> chain = HandlerChainBuilder.instance.<User>createChain()
                .addHandler(new SmsVerifyResumeHandler<User>(activity, callback, scene, source))
                .addHandler(new TicketResumeHandler<User>(activity, userName, 100, countryCode, scene, source))
                .addHandler(new PasswordResumeHandler<User>(activity, userName, ticket, scene, getResultConverter(), source))
                .addHandler(new PhoneResumeHandler<User>(activity, getResultConverter(), getConverter(), scene, source))
                .build();

        // Uses the parent's `buildActivityHandler` without a code. The result converter is passed
        // as is, with no fallback if it is unset.
        RequestLauncher.<User>instance().withResumeHandler(chain)
                .withExceptionHandler(super.buildActivityHandler(activity))
                .withFragmentManager(activity.getSupportFragmentManager())
                .withObservable(observable)
                .withCallback(getResultConverter())
                .withLoadingMessage(R.string.passport_reopen_loading)
                .execute();
    }
}
