/*
 * Handles account login. setParams stores a BaseRequest; login builds the account-login
 * RequestService from those params, the fragment, a new success callback and the shared
 * errorCallback, then starts it. setParams must come first, or login does nothing. The error
 * callback reports the result, counts one error code and shows that error itself; the success
 * callback saves the last login phone, reports and signs in. onDestroy clears fragment, so the
 * error callback's reporting is skipped after that.
 */
package com.meituan.passport.login.fragment.presenter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.Passport;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.converter.ApiErrorCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ApiExceptions;
import com.meituan.passport.login.LoginChannel;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.BaseRequest;
import com.meituan.passport.pojo.request.PassportRequest;
import com.meituan.passport.presenter.BasePresenter;
import com.meituan.passport.service.RequestService;
import com.meituan.passport.service.ServiceType;
import com.meituan.passport.successcallback.SuccessCallback;
import com.meituan.passport.utils.AnalyticsTracker;
import com.meituan.passport.utils.LoginTracker;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.passport.utils.PassportSession;

import java.util.Arrays;

public class AccountLoginPresenter extends BasePresenter<SmsRequestContract.LoginCallback> implements SmsRequestContract.LoginPresenter {
    public AccountLoginPresenter(Fragment fragment, SmsRequestContract.LoginCallback view) {
        super(view);
        this.fragment = fragment;
    }

    /**
     * Set in the constructor and cleared in onDestroy; the error callback checks it before doing
     * anything.
     */
    public Fragment fragment;
    public BaseRequest loginParams;

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragment = null;
    }

    @Override
    public void login() {
        // Without params, login returns without building a request.
        if (loginParams == null) {
            return;
        }
        RequestService<BaseRequest, User> login = buildLoginRequest();
        login.start();
    }

    @Override
    public void setParams(PassportRequest params) {
        // Requests of any other type are ignored, and the previously stored params are kept.
        if (params instanceof BaseRequest) {
            this.loginParams = (BaseRequest) params;
        }
    }


    /**
     * One instance per presenter, so errorCount keeps counting across repeated login attempts on
     * the same presenter.
     */
    public ApiErrorCallback errorCallback = new ApiErrorCallback() {
        public int errorCount;

        @Override
        public boolean handleError(ApiException e, boolean isRetry) {
            if (fragment != null) {
                if (e != null) {
                    // Reported as "account" once recommend login has finished, otherwise as
                    // "-999".
                    String recommendType = RecommendHelper.getInstance().isRecommendFinished() ? "account" : "-999";
                    LoginTracker.getInstance().trackLoginResult(getActivity(), e.code, recommendType, "login");
                    LoginMonitor.getInstance().onLoginFailed(fragment.getActivity(), e.code);
                    // For 101005 the count goes up each time: the first three failures send a
                    // click event, and the fourth and later attach the count, such as "4", as the
                    // extra message. It then shows the error here and returns false.
                    if (e.code == 101005) {
                        errorCount++;
                        if (errorCount > 3) {
                            e.setExtraMessage(String.valueOf(errorCount));
                        } else {
                            AnalyticsTracker.reportClick(fragment, "b_tsbc6wta", "c_01clrpum", null);
                        }
                        showError(e);
                        LoginTracker.getInstance().trackLoginCode(fragment.getActivity(), recommendType, "login", e.code);
                        return false;
                    }
                    // The login code is tracked only for codes outside the account errors and the
                    // listed codes; the result was already tracked above for every code.
                    if (!ApiExceptions.isAccountError(e.code)
                            && e.code != 101157
                            && !Arrays.asList(401, 402, 403, 404, 405).contains(e.code)
                            && e.code != 121048
                            && e.code != 121060) {
                        LoginTracker.getInstance().trackLoginCode(fragment.getActivity(), recommendType, "login", e.code);
                    }
                }
            }
            // Every path other than 101005 returns true, including a null exception or a cleared
            // fragment.
            return true;
        }
    };

    @NonNull
    public final RequestService<BaseRequest, User> buildLoginRequest() {
        RequestService<BaseRequest, User> request = Passport.getInstance().getService(ServiceType.TYPE_ACCOUNT_LOGIN);
        request.setRequest(loginParams);
        request.attachFragment(fragment);
        request.setSuccessCallback(new AccountLoginSuccessCallback(fragment, loginParams));
        request.setErrorCallback(errorCallback);
        return request;
    }

    /**
     * Does nothing once the view is gone; otherwise hands the view's showError call to
     * postWhenAttached rather than calling it directly.
     */
    public final void showError(@NonNull final ApiException e) {
        if (getView() != null) {
            postWhenAttached(new Runnable() {
                @Override
                public void run() {
                    getView().showError(e);
                }
            });
        }
    }

    /**
     * Keeps the request params so that the mobile number used can be saved after success.
     */
    public static class AccountLoginSuccessCallback extends SuccessCallback<User> {

        public BaseRequest params;

        public AccountLoginSuccessCallback(Fragment f, BaseRequest params) {
            // The activity is read from the fragment when the callback is constructed.
            super(f.getActivity());
            this.params = params;
        }

        @Override
        public void onFragmentLogin(User user, Fragment f) {
            // Saving and reporting happen only while the fragment is attached; signing in runs in
            // every case while the activity is there.
            if (f != null && f.isAdded()) {
                // When the request carried a mobile number, the account type and that number's
                // country code and number are saved as the last login.
                if (params.mobile != null) {
                    LoginChannel.getInstance(ContextSingleton.getContext()).saveLastLoginType(LoginChannel.Type.ACCOUNT);
                    String countryCode = params.mobile.getValue().countryCode;
                    String number = params.mobile.getValue().number;
                    LoginChannel.getInstance(ContextSingleton.getContext()).saveLastLoginPhone(countryCode, number);
                }
                LoginMonitor.getInstance().onLoginSuccess(f.getActivity());
                LoginTracker.getInstance().trackLoginResult(f.getActivity(), 1, "account", "login");
                // shouldReport is inherited and gates only the login-code report; the result
                // report above always runs while the fragment is added.
                if (shouldReport) {
                    LoginTracker.getInstance().trackLoginCode(f.getActivity(), "account", "login", 1);
                }
            }
            // Signed in without the base's second result report.
            if (f.getActivity() != null && !f.getActivity().isFinishing()) {
                signInAndClose(user, f.getActivity());
            }
        }
    }

}
