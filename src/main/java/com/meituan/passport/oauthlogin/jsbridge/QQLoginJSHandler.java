/*
 * Turns a QQ authorization that arrives through a web page's JS bridge into a server login. exec
 * records a login start and then hands over to the base handler, which later calls doOAuthSuccess
 * with the OAuth result. That method configures an OAuthLoginService with the activity, the inner
 * success callback and an anonymous exception handler, builds the request from the result and
 * starts it. On success the user is handed to UserCenter and the page gets a status callback with
 * the user id; on failure the error is reported, tracked and passed to doOAuthFail. Each method
 * first asks PatchProxy whether a patch replaces its body.
 */
package com.meituan.passport.oauthlogin.jsbridge;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.clickaction.ActionConverter;
import com.meituan.passport.converter.ApiExceptionHandler;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.skyeyemonitor.MonitorFactory;
import com.meituan.passport.exception.skyeyemonitor.module.ExceptionMonitorModule;
import com.meituan.passport.pojo.OAuthResult;
import com.meituan.passport.oauthlogin.service.OAuthLoginService;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.OAuthLoginRequest;
import com.meituan.passport.successcallback.SuccessCallback;
import com.meituan.passport.utils.LoginTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class QQLoginJSHandler extends QQBaseJSHandler {
    /**
     * Static hook read by every PatchProxy.isSupport call in this class; when it reports support,
     * accessDispatch runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        // When a patch handles this method, the call returns here before any tracking or base
        // handling.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "129d5ab625aeb7795f4774f0acbe0356", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "129d5ab625aeb7795f4774f0acbe0356");
            return;
        }
        // The start is tracked only when a host is attached, but super.exec runs either way, so
        // the login still proceeds untracked.
        if (jsHost() != null) {
            LoginTracker.getInstance().trackLoginStart(jsHost().getActivity(), true, "桥SDKQQ登录");
        }
        super.exec();
    }

    @Override
    public void doOAuthSuccess(FragmentActivity activity, OAuthResult oAuthResult) {
        if (PatchProxy.isSupport(new Object[]{activity, oAuthResult}, this, changeQuickRedirect, false, "f818cbe88e747c1ea3232ebb4f4fbfa4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, oAuthResult}, this, changeQuickRedirect, false, "f818cbe88e747c1ea3232ebb4f4fbfa4");
            return;
        }
        // The base class handling runs first, and then the server login is started.
        super.doOAuthSuccess(activity, oAuthResult);
        OAuthLoginService oAuthLoginService = new OAuthLoginService();
        // The same "qq_bridge" source string is passed to every tracker call below, so start, end,
        // result and code records share one source.
        oAuthLoginService.source = "qq_bridge";
        oAuthLoginService.setActivity(activity);
        oAuthLoginService.successCallback = new QQLoginSuccessCallback(activity);
        oAuthLoginService.exceptionHandler = new ApiExceptionHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final boolean handle(ApiException apiException, boolean z) {
                if (PatchProxy.isSupport(new Object[]{apiException, Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "da4c93eaae6855675c18f2b14a916d37", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{apiException, Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "da4c93eaae6855675c18f2b14a916d37")).booleanValue();
                }
                // Every error code except 101144 is reported to the "oauth_login_binded" monitor.
                if (apiException.code != 101144) {
                    ((ExceptionMonitorModule) MonitorFactory.getInstance().getMonitor("oauth_login_binded")).report(apiException);
                }
                // Login end is tracked for every code except 101155; for example, 101157 is
                // recorded as an end, while 101155 is not.
                if (apiException.code != 101155) {
                    LoginTracker.getInstance().trackLoginEnd(activity, "qq_bridge", "login");
                }
                // A result of -999 is recorded when no exception object is present.
                LoginTracker.getInstance().trackLoginResult(activity, apiException != null ? apiException.code : -999, "qq_bridge", "login");
                // 401-405, 101157 and 101155 are not reported as error codes
                if (apiException != null && ((apiException.code < 401 || apiException.code > 405) && apiException.code != 101157 && apiException.code != 101155)) {
                    // For example, codes 403 and 101157 skip this call, while 400 and 406 are
                    // recorded as codes.
                    LoginTracker.getInstance().trackLoginCode(activity, "qq_bridge", "login", apiException.code);
                }
                // The page is told the server's error; returning true passes the exception on to
                // the default handling (its tip).
                doOAuthFail(apiException.getMessage());
                return true;
            }
        };
        // ActionConverter turns the OAuth result into request parameters, and the request has to
        // be set before execute starts the call.
        oAuthLoginService.setRequest(new OAuthLoginRequest(ActionConverter.toRequestParams(oAuthResult)));
        oAuthLoginService.execute();
    }

    @Override
    public String getSignature() {
        // Returns a fixed signature string unless a patch supplies a different value.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fdf926fdbb929e3cea1e36d567a7c1f6", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fdf926fdbb929e3cea1e36d567a7c1f6") : "fYv2KiJ4fB94TWbMpr7W3Nhb0kOmlZWVWG+GFC2FJI1FASaHslAl3kv9R/1ba7AaAD9Z01OSaY65OBnr8SjQ8g==";
    }

    /**
     * Receives the User that OAuthLoginService produces. onSuccess finishes the login and notifies
     * the page, while the fragment variant does nothing.
     */
    final class QQLoginSuccessCallback extends SuccessCallback<User> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public QQLoginSuccessCallback(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
            // Java requires the super call to come first, so the patch check follows it.
            if (PatchProxy.isSupport(new Object[]{QQLoginJSHandler.this, fragmentActivity}, this, changeQuickRedirect, false, "03b8cfc1afc7eafbf915cf97821737d9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{QQLoginJSHandler.this, fragmentActivity}, this, changeQuickRedirect, false, "03b8cfc1afc7eafbf915cf97821737d9");
            }
        }

        @Override
        public final void onSuccess(User user, FragmentActivity fragmentActivity) {
            if (PatchProxy.isSupport(new Object[]{user, fragmentActivity}, this, changeQuickRedirect, false, "59cab91db78d9b1b59d641bb8167cf38", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{user, fragmentActivity}, this, changeQuickRedirect, false, "59cab91db78d9b1b59d641bb8167cf38");
                return;
            }
            // This condition requires a host and its activity, so a null user with a host
            // still reaches the tracking below.
            if (QQLoginJSHandler.this.jsHost() != null && QQLoginJSHandler.this.jsHost().getActivity() != null) {
                // UserCenter is obtained from the host's activity, while the callback's activity
                // argument is used only for tracking.
                UserCenter userCenter = UserCenter.getInstance(QQLoginJSHandler.this.jsHost().getActivity());
                if (user != null) {
                    userCenter.loginSuccess(user);
                    // The page receives the status text together with the new user's id.
                    QQLoginJSHandler.this.doJsStatusCallback("succeed, userid: ", user.id);
                    ((ExceptionMonitorModule) MonitorFactory.getInstance().getMonitor("oauth_login_binded")).reportSuccess((Map) null);
                    // A result of 1 marks success, the same value that trackLoginCode records
                    // below.
                    LoginTracker.getInstance().trackLoginResult(fragmentActivity, 1, "qq_bridge", "login");
                }
                LoginTracker.getInstance().trackLoginEnd(fragmentActivity, "qq_bridge", "login");
                // When needReportCode is set, the success is also recorded as code 1.
                if (needReportCode) {
                    LoginTracker.getInstance().trackLoginCode(fragmentActivity, "qq_bridge", "login", 1);
                }
            }
        }

        /**
         * Left empty, so a login delivered to a fragment does nothing here and only onSuccess
         * completes the login.
         */
        @Override
        public final void onFragmentLogin(User user, Fragment fragment) {
        }
    }
}
