/*
 * Starts an account login after submit by launching one `loginv7` request behind a loading dialog.
 * If the server asks for an extra step, a chain of resume handlers takes over: SMS verify,
 * identify, ticket, password, phone, then error-recommendation handlers. The SMS handler gets a
 * factory that reruns `loginv7` with the code and action it collects. The request parameters from
 * `request.buildParams()` are reused for every attempt.
 */
package com.meituan.passport.service;

import android.support.annotation.RestrictTo;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.PassportConfig;
import com.meituan.passport.R;
import com.meituan.passport.converter.LoginCallback;
import com.meituan.passport.converter.RequestLauncher;
import com.meituan.passport.handler.HandlerChainBuilder;
import com.meituan.passport.handler.resume.IdentifyResumeHandler;
import com.meituan.passport.handler.resume.PasswordResumeHandler;
import com.meituan.passport.handler.resume.PhoneResumeHandler;
import com.meituan.passport.handler.resume.ResumeHandler;
import com.meituan.passport.handler.resume.SmsVerifyResumeHandler;
import com.meituan.passport.handler.resume.TicketResumeHandler;
import com.meituan.passport.handler.resume.recommend.DefaultErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.LoginCommonErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.NotBindPhoneErrorResumeHandler;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.BaseRequest;
import com.meituan.passport.successcallback.LoginSuccessCallback;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.utils.ObservableUtils;

import rx.Observable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class LoginResumeService extends BaseRequestPresenter<BaseRequest, User> {

    @Override
    public void afterSubmit() {
        FragmentActivity activity = getActivity();
        // Both the activity and the request are required, because every handler and each
        // `buildParams` call uses them. If either is missing, nothing is launched.
        if (activity == null || request == null) {
            return;
        }
        // The scene label is "-999" when the config hides scenes, otherwise "account". It goes
        // only to the SMS verify, identify and ticket handlers; the password and phone handlers
        // get a fixed "account".
        String scene = PassportConfig.getInstance().isSceneHidden() ? "-999" : "account";
        // Handlers are added in this order. Ticket and not-bind-phone use code 100, the same code
        // as the exception handler below.
        ResumeHandler<User> handler = HandlerChainBuilder.instance.<User>createChain()
                // sms verify
                .addHandler(new SmsVerifyResumeHandler<User>(activity, (smsCode, action) -> this.loginWithAccount(smsCode, action), scene, "login"))
                // identify
                .addHandler(new IdentifyResumeHandler<User>(activity, getResultConverter(), getConverter() ,request.ticket, "", scene, "login"))
                // ticket
                .addHandler(new TicketResumeHandler<User>(activity, request.ticket, 100, "", scene, "login"))
                // input password
                .addHandler(new PasswordResumeHandler<User>(activity, request.ticket, "account", getResultConverter(), "login"))
                .addHandler(new PhoneResumeHandler<User>(activity, getResultConverter(), getConverter(), "account", "login"))
                // error recommend
                .addHandler(new LoginCommonErrorResumeHandler<>(activity))
                .addHandler(new NotBindPhoneErrorResumeHandler<>(activity, 100, getResultConverter())).addHandler(new DefaultErrorResumeHandler<>(activity)).build();
        // With no result converter set, a `LoginSuccessCallback` is installed and stored, so later
        // `getResultConverter` calls return it too.
        LoginCallback<User> callback = getResultConverter();
        if (callback == null) {
            callback = new LoginSuccessCallback(activity);
            setResultConverter(callback);
        }
        // The two values the callback supplies are forwarded to `loginWithTicket` as its ticket
        // and type.
        Observable<User> observable = ObservableUtils.fromCallback((smsCode, action) -> this.loginWithTicket(smsCode, action));
        RequestLauncher.<User>instance().withResumeHandler(handler).withExceptionHandler(buildActivityHandlerWithCode(activity, 100))
                .withFragmentManager(activity.getSupportFragmentManager()).withObservable(observable).withCallback(callback).withLoadingMessage(R.string.passport_login_loading).execute();
    }

    /**
     * Sends the request parameters together with all four values. The SMS code and action come
     * from the verify step; the password and type come from the inner callback in
     * `loginWithAccount`.
     */
    private Observable<User> loginV7WithParams(String smsCode, String action, final String password, final String type) {
        return ApiServiceProvider.getInstance().loginv7(request.buildParams(), smsCode, action, password, type);
    }

    /**
     * Returns a deferred observable: `loginv7` runs only once the callback supplies the password
     * and type, and the SMS code and action captured here are sent alongside them.
     */
    private Observable<User> loginWithAccount(String smsCode, String action) {
        return ObservableUtils.fromCallback((password, type) -> this.loginV7WithParams(smsCode, action, password, type));
    }

    /**
     * Passes empty SMS code and action, and puts the ticket in the argument slot that
     * `loginV7WithParams` uses for the password.
     */
    private Observable<User> loginWithTicket(final String ticket, String type) {
        return ApiServiceProvider.getInstance().loginv7(request.buildParams(), "", "", ticket, type);
    }

}
